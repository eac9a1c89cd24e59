/*
 * Converts a flat profile record into a UserProfile by splitting its fields between a User and a
 * Profile, converting the nested following-state and status views through their own to-methods.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserProfile
import com.evtetra.tunemoji.network.extensions.image

data class ProfileResponse(
    val id: String,
    val username: String,
    val bio: String?,
    val profilePictureUrl: String,
    val followingState: FollowingStateView,
    val status: UserStatusView,
    val stats: ProfileStatsView
) {
    fun toUserProfile(): UserProfile {
        val user = User(id, username, profilePictureUrl.image(), followingState.toFollowingState(), status.toUserStatus())
        // A null bio becomes an empty string, so Profile never receives null, and the same id goes
        // to both User and Profile.
        val profile = Profile(
            id,
            stats.postCount,
            stats.viewCount,
            stats.sendCount,
            stats.followerCount,
            stats.followeeCount,
            bio ?: ""
        )
        return UserProfile(user, profile)
    }
}
