/*
 * Checks how Authentication classifies a session by its providers: none means not logged in, only
 * the anonymous one means logged in without an account, and any other provider makes it an
 * account.
 */
package com.evtetra.tunemoji.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthenticationTest {
    @Test
    fun onlyANonAnonymousProviderCountsAsAnAccount() {
        val nobody = Authentication("", emptySet())
        val anonymous = Authentication("a", setOf(AnonymousAuthProvider))
        val linked = Authentication("a", setOf(AnonymousAuthProvider, FacebookAuthProvider("f")))

        assertTrue(nobody.isNotLoggedIn())
        assertTrue(nobody.isNotLoggedInWithAccount())
        assertTrue(anonymous.isLoggedIn())
        assertTrue(anonymous.isNotLoggedInWithAccount())
        assertTrue(linked.isLoggedInWithAccount())
        assertFalse(linked.isNotLoggedIn())
    }
}
