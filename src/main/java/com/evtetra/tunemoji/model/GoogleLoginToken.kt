/*
 * LoginToken holding only its value, and unlike the Facebook token it has no permission list.
 */
package com.evtetra.tunemoji.model

data class GoogleLoginToken(override val value: String): LoginToken()
