/*
 * Turns one decoded profile response into a UserProfile. It splits the data into a User, which
 * holds the username, picture, following state and status, and a Profile, which holds the counts
 * from stats and the bio.
 */
package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserProfile
import com.evtetra.tunemoji.network.api.models.UserStatusView
import com.evtetra.tunemoji.network.extensions.image

/** data class used to decode profile data */
data class ProfileResponse(
    val id: String,
    val username: String,
    val bio: String?,
    val profilePictureUrl: String,
    val followingState: FollowingStateView,
    val status: UserStatusView,
    val stats: ProfileStatsView
) {
    /** convert one detail response into UserProfile data model */
    fun toUserProfile(): UserProfile {
        // User and Profile both take the response's own id as their userId.
        val user = User(
            username = username,
            photo = image(profilePictureUrl),
            followingState = followingState.toFollowingState(),
            userId = this@ProfileResponse.id,
            status = status.toUserStatus()
        )

        // A null bio becomes an empty string, so Profile never receives null.
        val profile = Profile(
            userId = this@ProfileResponse.id,
            postCount = stats.postCount,
            followerCount = stats.followerCount,
            followeeCount = stats.followeeCount,
            viewCount = stats.viewCount,
            sendCount = stats.sendCount,
            bio = bio ?: ""
        )

        return UserProfile(user, profile)
    }
}
