/*
 * Turns one video result from the API into the app's VisualPart, pairing its GIF preview with the
 * MP4 video and that video's width and height.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.UriGif
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.VisualPartSource

data class CreatorVideo(
    val id: String,
    val mp4Url: String,
    val previewGifUrl: String,
    val width: Int,
    val height: Int,
    val source: String,
    val tags: List<String>,
) {
    fun toVisualPart() = VisualPart(
        UriGif(previewGifUrl),
        UriVideo(
            mp4Url,
            dimensions = Dimensions(width, height),
        ),
        when (source) {
            "giphy" -> VisualPartSource.GIPHY
            "gfycat" -> VisualPartSource.GFYCAT
            else -> VisualPartSource.NONE
        },
        tags.map { t -> TextTag(t) }.toSet(),
    )
}
