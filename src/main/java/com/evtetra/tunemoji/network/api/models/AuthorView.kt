/*
 * Maps an API author record to the app's User model, passing the following state and status views
 * through their own conversion methods and the optional picture url through image().
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.network.extensions.image

data class AuthorView(
        val id: String,
        val profilePictureUrl: String?,
        val username: String,
        val followingState: FollowingStateView,
        val status: UserStatusView,
) {
    fun toUser() = User(
            userId = id,
            username = username,
            photo = image(profilePictureUrl),
            followingState = followingState.toFollowingState(),
            status = status.toUserStatus(),
    )
}
