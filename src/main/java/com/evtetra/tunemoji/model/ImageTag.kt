package com.evtetra.tunemoji.model

/**
 * query and name override Tag; image also takes part in equality.
 */
data class ImageTag(override val query: String, override val name: String, val image: Image) : Tag()

/**
 * No tag selected: the tag bar filters nothing.
 */
val noImageTag: ImageTag by lazy { ImageTag("", "", noImage) }
