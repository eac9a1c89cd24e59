/*
 * Stores one row of the users table and turns it into the User model, converting the stored
 * following state and status through their own converters and wrapping the photo URL in a
 * UriImage.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.User

@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey @ColumnInfo(name = "user_id") val id: String,
    @ColumnInfo(name = "user_username") val username: String,
    @ColumnInfo(name = "user_photo_url") val photoUrl: String,
    @ColumnInfo(name = "user_following_state") val followingState: DatabaseFollowingState,
    @ColumnInfo(name = "user_status") val status: DatabaseUserStatus,
) {
    /**
     * The full clip and comment rows call this to build the author.
     */
    fun toUser() = User(
        userId = id,
        username = username,
        photo = UriImage(photoUrl),
        followingState = followingState.toFollowingState(),
        status = status.toUserStatus()
    )
}
