/*
 * Holds a user id with its sign-in providers, and derives login state from that set.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Authentication(
    val userId: String,
    val authProviders: Set<AuthProvider>,
) : Serializable {
    /**
     * True when any provider is not the anonymous one, so an empty or anonymous-only set gives
     * false.
     */
    fun isLoggedInWithAccount() = authProviders.any { it != AnonymousAuthProvider }

    fun isNotLoggedInWithAccount() = !isLoggedInWithAccount()

    fun isLoggedIn() = authProviders.isNotEmpty()
    fun isNotLoggedIn() = !isLoggedIn()
}
