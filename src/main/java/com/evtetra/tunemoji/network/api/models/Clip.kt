/*
 * Holds a clip as it arrives from the network API. toClip maps it into the app's model Clip by
 * wrapping raw strings and numbers in model value types.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Caption
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.ClipStats
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.Size
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.Clip as ModelClip

/**
 * Only author is nullable, so every other field is expected in each payload.
 */
data class Clip(
    val id: String,
    val caption: String,
    val url: String,
    val dateCreated: String,
    val rights: String,
    val author: Author?,
    val tags: List<String>,
    val stats: Stats,
    val assets: Assets,
    val attributions: Attributions
) {
    /**
     * Thumbnail and video both take their Size from the original asset dimensions. For example, a
     * 720 by 1280 original gives Size(x = 720, y = 1280) to both. Each tag string becomes one
     * TextTag in the same order, and an empty list yields no tags.
     */
    fun toClip() = ModelClip(
        clipId = ClipId(id),
        caption = Caption(caption),
        thumbnail = UriImage(
            uri = assets.thumbnail.url,
            size = Size(
                x = assets.originalWidth,
                y = assets.originalHeight
            )
        ),
        video = UriVideo(
            uri = assets.video.url,
            size = Size(
                x = assets.originalWidth,
                y = assets.originalHeight
            )
        ),
        tags = tags.map { TextTag(it) },
        stats = ClipStats(
            plays = stats.plays,
            sends = stats.sends,
            likes = stats.likes
        ),
        rightsHolder = RightsHolder(rights = rights)
    )
}
