/*
 * A Gif identified by a resource id, with empty size and dimensions.
 */
package com.evtetra.tunemoji.model

data class ResourceGif(val resId: Int) : Gif {
    override val size = noSizeBytes
    override val dimensions = noDimensions
}
