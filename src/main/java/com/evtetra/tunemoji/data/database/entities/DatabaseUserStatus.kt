/*
 * Stores a user status, mapping each constant onto the UserStatus of the same name.
 */
package com.evtetra.tunemoji.data.database.entities

import com.evtetra.tunemoji.model.UserStatus

enum class DatabaseUserStatus {
    NONE,
    VERIFIED;

    fun toUserStatus(): UserStatus {
        return when (this) {
            NONE -> UserStatus.NONE
            VERIFIED -> UserStatus.VERIFIED
        }
    }
}
