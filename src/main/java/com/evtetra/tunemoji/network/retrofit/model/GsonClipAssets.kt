/*
 * Turns the optional fixed_width asset into the app's video or image model. It falls back to
 * noVideo or noImage when the asset, its media entry or its URL is missing or blank.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.Video
import com.evtetra.tunemoji.model.noImage
import com.evtetra.tunemoji.model.noVideo

data class GsonClipAssets(val fixed_width: GsonClipAsset?) {

    /**
     * Needs the asset, its video and a non-blank URL, so a URL of only spaces also gives noVideo.
     */
    fun toVideo(): Video {
        val asset = fixed_width
        val video = asset?.video
        val url = video?.url
        return if (asset != null && video != null && !url.isNullOrBlank()) {
            UriVideo(
                url,
                dimensions = asset.toSize()
            )
        } else {
            noVideo
        }
    }

    /**
     * Runs the same checks on the image entry, so one asset can give a video and no image, or the
     * reverse.
     */
    fun toImage(): Image {
        val asset = fixed_width
        val image = asset?.image
        val url = image?.url
        return if (asset != null && image != null && !url.isNullOrBlank()) {
            UriImage(
                url,
                dimensions = asset.toSize()
            )
        } else {
            noImage
        }
    }

    /**
     * Missing or negative dimensions become zero: width -5 and a null height give Dimensions(0, 0).
     */
    private fun GsonClipAsset.toSize(): Dimensions = Dimensions(width.toZeroOrMore(), height.toZeroOrMore())

    // Missing or negative dimensions count as zero.
    private fun Int?.toZeroOrMore(): Int = if (this != null && this >= 0) this else 0
}
