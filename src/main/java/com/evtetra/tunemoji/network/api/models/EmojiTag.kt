/*
 * Turns one emoji tag result into an ImageTag and wraps its image URL as a UriImage.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.UriImage

data class EmojiTag(
    val query: String,
    val displayName: String,
    val imageUrl: String,
) {
    fun toImageTag() = ImageTag(query, displayName, UriImage(imageUrl))
}
