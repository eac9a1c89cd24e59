/*
 * Sealed token hierarchy: every subtype must expose its token text as value.
 */
package com.evtetra.tunemoji.model

sealed class LoginToken {
    abstract val value: String
}
