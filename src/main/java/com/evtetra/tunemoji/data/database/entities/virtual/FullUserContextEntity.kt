/*
 * Pairs a user row with its context row from one joined query, and callers read both embedded
 * entities directly.
 */
package com.evtetra.tunemoji.data.database.entities.virtual

import androidx.room.Embedded
import com.evtetra.tunemoji.data.database.entities.UserContextEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity

data class FullUserContextEntity(
    @Embedded val userEntity: UserEntity,
    @Embedded val userContextEntity: UserContextEntity
)
