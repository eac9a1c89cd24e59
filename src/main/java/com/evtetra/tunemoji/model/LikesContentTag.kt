/*
 * Singleton content tag named "likes", one of several fixed ContentTag objects.
 */
package com.evtetra.tunemoji.model

object LikesContentTag : ContentTag() {
    override val name = "likes"
}
