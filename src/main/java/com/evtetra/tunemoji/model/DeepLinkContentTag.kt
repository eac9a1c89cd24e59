/*
 * Singleton content tag whose name is always the fixed string deep_link.
 */
package com.evtetra.tunemoji.model

object DeepLinkContentTag : ContentTag() {
    override val name: String = "deep_link"
}
