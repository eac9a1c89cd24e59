/*
 * Sealed serializable base for sign-in providers, so `when` checks over it can be exhaustive.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class AuthProvider : Serializable
