/*
 * Request body for a profile update; each of its three fields may be null.
 */
package com.evtetra.tunemoji.network.api.models

data class PostProfileUpdate(
    val profilePictureUrl: String?,
    val bio: String?,
    val username: String?
)
