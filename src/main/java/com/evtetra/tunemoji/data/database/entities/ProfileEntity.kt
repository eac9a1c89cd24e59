/*
 * Holds one user's profile counters and bio as a Room row, and turns it into the model Profile for
 * the rest of the app.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtetra.tunemoji.model.Profile

/**
 * The user id is the sole primary key, so there is one profile row per user, and inserting again
 * with the same id conflicts with the stored row.
 */
@Entity(tableName = "profiles")
data class ProfileEntity(
    @PrimaryKey
    @ColumnInfo(name = "profile_user_id")
    val userId: String,
    @ColumnInfo(name = "profile_followee_count")
    val followeeCount: Int,
    @ColumnInfo(name = "profile_follower_count")
    val followerCount: Int,
    @ColumnInfo(name = "profile_post_count")
    val postCount: Int,
    @ColumnInfo(name = "profile_send_count")
    val sendCount: Int,
    @ColumnInfo(name = "profile_view_count")
    val viewCount: Int,
    @ColumnInfo(name = "profile_bio")
    val bio: String
) {

    /**
     * Uses named arguments, so the order of fields in Profile and in this entity need not match.
     */
    fun toProfile(): Profile {
        return Profile(
            userId = userId,
            postCount = postCount,
            viewCount = viewCount,
            sendCount = sendCount,
            followerCount = followerCount,
            followeeCount = followeeCount,
            bio = bio
        )
    }
}
