/*
 * Serializable user record whose two login flags are computed once, at construction, from
 * authProviders.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class AppUser(
    val userId: UserId,
    val email: String,
    val photo: Image,
    val name: String,
    val authProviders: Set<AuthProvider>) : Serializable {
    /**
     * Needs at least one provider other than AnonymousAuthProvider, so an anonymous-only set gives
     * false.
     */
    val isLoggedInWithAccount = authProviders.any { it != AnonymousAuthProvider }
    /**
     * Any provider counts, anonymous included; an empty set gives false.
     */
    val isLoggedIn = authProviders.isNotEmpty()
}
