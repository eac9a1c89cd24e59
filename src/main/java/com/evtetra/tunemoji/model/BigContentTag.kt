/*
 * Singleton content tag whose name property is the fixed string "big".
 */
package com.evtetra.tunemoji.model

object BigContentTag : ContentTag() {
    override val name: String  = "big"
}
