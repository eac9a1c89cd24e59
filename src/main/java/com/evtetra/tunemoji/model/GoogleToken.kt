/*
 * Token variant holding only a Google token value, with no permission list.
 */
package com.evtetra.tunemoji.model

data class GoogleToken(override val value: String) : Token()
