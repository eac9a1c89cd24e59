/*
 * Maps one parsed audio hit to an AudioPart, swapping each null field for an empty string, an
 * empty set or a no-value constant.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.AudioPartId
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.UriAudio
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.noAudio
import com.evtetra.tunemoji.model.noAudioPartId
import com.evtetra.tunemoji.model.noClipId
import com.evtetra.tunemoji.model.noImage
import java.io.Serializable

/**
 * GSON model.
 */
data class GsonAudio(
    val id: Any?,
    val artists: String?,
    val song: String?,
    val image_url: String?,
    val lyrics: String?,
    val tags: List<String>?,
    val url: String?,
    val clip_id: String?
) : Serializable {

    /**
     * By default GSON reads a JSON number into an Any field as a Double, so an id of 42 becomes
     * "42.0". Tags are turned into a set, which drops duplicates, and a missing clip_id wraps the
     * noClipId constant in a ClipId.
     */
    fun toAudioPart(): AudioPart = AudioPart(
        audioPartId = id?.let { AudioPartId("$it") } ?: noAudioPartId,
        artists = artists ?: "",
        song = song ?: "",
        lyrics = lyrics ?: "",
        tags = tags?.map { TextTag(it) }?.toSet() ?: setOf(),
        image = image_url?.let { UriImage(it) } ?: noImage,
        audio = url?.let { UriAudio(it) } ?: noAudio,
        sourceClipId = clip_id?.let { ClipId(it) } ?: ClipId(noClipId)
    )
}
