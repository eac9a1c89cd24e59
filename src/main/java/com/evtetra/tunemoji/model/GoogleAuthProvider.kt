/*
 * AuthProvider variant identified by a Google id, and equality compares only that id.
 */
package com.evtetra.tunemoji.model

data class GoogleAuthProvider(val googleId: String): AuthProvider()
