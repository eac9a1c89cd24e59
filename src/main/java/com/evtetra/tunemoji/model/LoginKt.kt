package com.evtetra.tunemoji.model

/**
 * Represents a user whose authentication is not known.
 */

val noAuthentication: Authentication by lazy {
    // Built once on first access and then shared; it carries no auth tokens.
    Authentication(
        userId = noUserId,
        authProviders = emptySet()
    )
}
