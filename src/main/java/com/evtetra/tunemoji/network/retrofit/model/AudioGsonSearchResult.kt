/*
 * Converts a parsed audio search response into a list of audio parts.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.noAudioPart

/**
 * GSON model.
 */
data class AudioGsonSearchResult(
    val hits: List<GsonAudio>?
) {
    /**
     * Null hits give an empty list, and parts equal to noAudioPart are dropped.
     */
    fun toAudioParts(): List<AudioPart> =
        hits?.map { it.toAudioPart() }?.filter { it != noAudioPart } ?: listOf()
}
