package com.evtetra.tunemoji.model

/**
 * Sealed base requiring every supported user to expose an id, name and photo.
 */
sealed class SupportedUser {
    abstract val supportedUserId: SupportedUserId
    abstract val name: String
    abstract val photo: Image
}
