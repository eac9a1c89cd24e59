/*
 * Converts each UserStatusView constant to the UserStatus of the same name; because the when is
 * exhaustive, any added constant needs its own branch.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.UserStatus

enum class UserStatusView {
    NONE,

    VERIFIED;

    fun toUserStatus(): UserStatus {
        return when (this) {
            NONE -> UserStatus.NONE
            VERIFIED -> UserStatus.VERIFIED
        }
    }
}
