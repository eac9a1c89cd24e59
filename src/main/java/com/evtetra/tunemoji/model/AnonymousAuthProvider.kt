/*
 * Singleton auth provider that marks anonymous sign-in and holds no state of its own.
 */
package com.evtetra.tunemoji.model

object AnonymousAuthProvider: AuthProvider()
