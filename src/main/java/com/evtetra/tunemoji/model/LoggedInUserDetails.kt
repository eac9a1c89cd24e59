package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * All fields count toward equality. Java serialization also needs UserId and AuthProvider to be
 * serializable.
 */
data class LoggedInUserDetails(val userId: UserId, val name: String, val email: String,
                               val photoUrl: String, val authProviders: Set<AuthProvider>) : Serializable

/**
 * The details of nobody: read when no user is signed in, so the old app user has no auth providers
 * and counts as logged out.
 */
val noLoggedInUserDetails: LoggedInUserDetails by lazy { LoggedInUserDetails(UserId(noUserId), "", "", "", emptySet()) }
