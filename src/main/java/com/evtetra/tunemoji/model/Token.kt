/*
 * Sealed base for tokens; every subclass must supply a string value.
 */
package com.evtetra.tunemoji.model

sealed class Token {
    abstract val value: String
}
