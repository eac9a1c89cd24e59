/*
 * Wraps a single url string in an immutable data class, with no conversion logic.
 */
package com.evtetra.tunemoji.network.api.models

data class ProfilePictureUploadResponse(val url: String)
