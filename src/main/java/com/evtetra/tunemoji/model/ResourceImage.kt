/*
 * Also implements Gif, keyed by a resource id, with empty size and dimensions.
 */
package com.evtetra.tunemoji.model

data class ResourceImage(val resId: Int) : Gif {
    override val size = noSizeBytes
    override val dimensions = noDimensions
}
