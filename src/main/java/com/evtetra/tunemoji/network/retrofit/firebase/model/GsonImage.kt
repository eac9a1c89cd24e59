/*
 * Maps a deserialized image record to a domain Image, falling back to noImage.
 */
package com.evtetra.tunemoji.network.retrofit.firebase.model

import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.noImage

data class GsonImage(
    val url: String?,
    val width: Int?,
    val height: Int?
) {
    /**
     * Every field must be present; a missing width, for example, yields noImage rather than a
     * partial image.
     */
    fun toImage(): Image = if (url != null && width != null && height != null) {
        UriImage(url, dimensions = Dimensions(width, height))
    } else {
        noImage
    }
}
