/*
 * Singleton content tag whose name is always the fixed string created_clip.
 */
package com.evtetra.tunemoji.model

object CreatedClipContentTag : ContentTag() {
    override val name: String = "created_clip"
}
