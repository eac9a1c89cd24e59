/*
 * AuthProvider variant identified by a Facebook id, and two instances are equal when their ids
 * match.
 */
package com.evtetra.tunemoji.model

data class FacebookAuthProvider(val facebookId: String): AuthProvider()
