/*
 * Network model of a followed user, converted into the app's User model by toUser.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.network.extensions.image

data class FolloweeView(
    val id: String,
    val username: String,
    val profilePictureUrl: String,
    val followingState: FollowingStateView,
    val status: UserStatusView,
    val hasNewContent: Boolean
) {
    /**
     * hasNewContent is not passed into User, so it is dropped here.
     */
    fun toUser() = User(id, username, profilePictureUrl.image(), followingState.toFollowingState(), status.toUserStatus())
}
