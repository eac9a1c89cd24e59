/*
 * Serializable value that bundles a visual with its preview image, source and tag set.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class VisualPart(
    val previewImage: Image,
    val visual: Visual,
    val visualPartSource: VisualPartSource,
    val tags: Set<Tag>
) : Serializable
