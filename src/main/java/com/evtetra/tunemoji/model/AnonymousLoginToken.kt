/*
 * Singleton login token for anonymous sign-in, reading its value from a private field.
 */
package com.evtetra.tunemoji.model

object AnonymousLoginToken: LoginToken() {
    private var tokenValue: String = ""
    override val value: String
        get() = tokenValue
}
