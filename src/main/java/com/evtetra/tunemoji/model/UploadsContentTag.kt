/*
 * Singleton content tag whose name is the fixed string uploads.
 */
package com.evtetra.tunemoji.model

object UploadsContentTag : ContentTag() {
    override val name = "uploads"
}
