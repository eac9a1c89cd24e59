/*
 * LoginToken carrying its value plus the granted permissions, and equality compares the lists in
 * order.
 */
package com.evtetra.tunemoji.model

data class FacebookLoginToken(override val value: String, val grantedPermissions: List<String>): LoginToken()
