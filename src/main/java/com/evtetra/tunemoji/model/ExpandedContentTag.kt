/*
 * Singleton content tag whose name is the fixed string "expanded".
 */
package com.evtetra.tunemoji.model

object ExpandedContentTag : ContentTag() {
    override val name = "expanded"
}
