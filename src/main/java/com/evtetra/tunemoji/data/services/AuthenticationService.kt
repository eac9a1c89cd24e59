/*
 * Contract for suspending sign-in from a login token and for reading the current authentication
 * state.
 */
package com.evtetra.tunemoji.data.services

import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.LoginToken

interface AuthenticationService {
    @Throws(InterruptedException::class)
    suspend fun login(loginToken: LoginToken): Authentication
    suspend fun getAuthentication(): Authentication
}
