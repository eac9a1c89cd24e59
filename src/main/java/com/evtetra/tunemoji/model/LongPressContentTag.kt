/*
 * Singleton content tag with the fixed name "long_press".
 */
package com.evtetra.tunemoji.model

object LongPressContentTag : ContentTag() {
    override val name = "long_press"
}
