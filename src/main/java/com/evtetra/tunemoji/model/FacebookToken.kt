/*
 * Token variant holding a Facebook token value plus its granted permission names.
 */
package com.evtetra.tunemoji.model

data class FacebookToken(override val value: String, val grantedPermissions: List<String>) : Token()
