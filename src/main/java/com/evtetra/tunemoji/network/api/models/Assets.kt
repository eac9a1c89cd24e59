/*
 * Converts a parsed REST asset into domain media: the thumbnail and the video each take their own
 * URL, but both get Dimensions built from the original width and height.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.UriVideo

/**
 * Model class used to parse the REST API response
 */
data class Assets(
    val originalWidth: Int,
    val originalHeight: Int,
    val thumbnail: Thumbnail,
    val video: Video
) {

    fun toThumbnail(): UriImage {
        return UriImage(
            uri = thumbnail.url,
            dimensions = Dimensions(originalWidth, originalHeight)
        )
    }

    fun toVideo(): UriVideo {
        return UriVideo(
            uri = video.url,
            dimensions = Dimensions(originalWidth, originalHeight)
        )
    }
}
