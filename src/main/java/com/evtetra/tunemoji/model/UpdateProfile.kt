/*
 * Serializable set of profile edits for one user, where photoFile, username and bio are nullable.
 */
package com.evtetra.tunemoji.model

import java.io.File
import java.io.Serializable

data class UpdateProfile(
    val userId: String,
    val photoFile: File?,
    val username: String?,
    val bio: String?,
) : Serializable
