/*
 * Converts every user in a network response, keeping their order.
 */
package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.model.User

data class UsersResponse(
        val users: List<UserView>
) {

    fun toUsers(): List<User> = users.map(UserView::toUser)

}
