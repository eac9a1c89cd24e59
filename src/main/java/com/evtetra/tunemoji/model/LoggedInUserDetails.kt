package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * All fields count toward equality. Java serialization also needs UserId and AuthProvider to be
 * serializable.
 */
data class LoggedInUserDetails(val userId: UserId, val name: String, val email: String,
                               val photoUrl: String, val authProviders: Set<AuthProvider>) : Serializable
