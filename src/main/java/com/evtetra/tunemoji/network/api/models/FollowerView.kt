/*
 * Network model of a follower, converted into User in the same way as FolloweeView but without a
 * new-content flag.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.network.extensions.image

data class FollowerView(
    val id: String,
    val username: String,
    val profilePictureUrl: String,
    val followingState: FollowingStateView,
    val status: UserStatusView
) {
    fun toUser() = User(id, username, profilePictureUrl.image(), followingState.toFollowingState(), status.toUserStatus())
}
