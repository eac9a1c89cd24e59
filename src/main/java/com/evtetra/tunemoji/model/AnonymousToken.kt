/*
 * One shared Token instance whose value is always the empty string.
 */
package com.evtetra.tunemoji.model

object AnonymousToken : Token() {
    override val value: String = ""
}
