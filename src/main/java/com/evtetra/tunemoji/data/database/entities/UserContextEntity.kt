/*
 * Records where a user appears in a stored list, by position, and is keyed on the user id with a
 * foreign key to the user table.
 */
package com.evtetra.tunemoji.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * All five columns form the key, so one user may have many rows: user "u1" at position 0 with
 * search = true and user "u1" at position 0 with followersUserId = "u2" are separate rows.
 */
@Entity(
    tableName = "user_contexts",
    primaryKeys = ["user_context_user_id", "user_context_position", "user_context_search", "user_context_followers_user_id", "user_context_followees_user_id"],
    foreignKeys = [
        ForeignKey(entity = UserEntity::class, parentColumns = arrayOf("user_id"), childColumns = arrayOf("user_context_user_id"))
    ]
)
data class UserContextEntity(
    @ColumnInfo(name = "user_context_user_id")
    val userId: String,
    @ColumnInfo(name = "user_context_position")
    val position: Int,
    @ColumnInfo(name = "user_context_search")
    val search: Boolean = false,
    @ColumnInfo(name = "user_context_followers_user_id")
    val followersUserId: String = "",
    @ColumnInfo(name = "user_context_followees_user_id")
    val followeesUserId: String = ""
)
