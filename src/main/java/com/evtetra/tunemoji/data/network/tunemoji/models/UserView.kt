/*
 * Holds one user as received from the network and converts it to the app's User model, turning the
 * picture URL into an image and the following and status views into their model forms.
 */
package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.network.api.models.FollowingStateView
import com.evtetra.tunemoji.network.api.models.UserStatusView
import com.evtetra.tunemoji.network.extensions.image

data class UserView(
        val id: String,
        val username: String,
        val profilePictureUrl: String,
        val followingState: FollowingStateView,
        val status: UserStatusView
) {

    fun toUser(): User {
        return User(
                userId = id,
                username = username,
                photo = profilePictureUrl.image(),
                followingState = followingState.toFollowingState(),
                status = status.toUserStatus()
        )
    }

}
