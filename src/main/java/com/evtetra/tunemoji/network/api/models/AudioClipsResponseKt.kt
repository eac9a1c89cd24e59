/*
 * Converts API audio clip responses into app model clips: the response property maps its page
 * metadata through toPagingMetadata and every result, in order, through the per-view property
 * below.
 */
@file:JvmName("AudioClipsResponseKt")

package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.AudioClips
import com.evtetra.tunemoji.model.EffectAudioClip
import com.evtetra.tunemoji.model.SongAudioClip
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.UriAudio
import com.evtetra.tunemoji.network.extensions.image

val AudioClipsResponse.audioClips: AudioClips
    get() = AudioClips(metadata.toPagingMetadata(), results.map { it.audioClip })

/**
 * Picks a song or effect model by the view's subtype; both wrap url in UriAudio, pass imageUrl
 * through image(), turn each tag string into a TextTag and copy text into message, while only
 * songs keep artists and trackName.
 */
val AudioClipView.audioClip: AudioClip
    get() = when (this) {
        is AudioClipView.SongAudioClipView -> SongAudioClip(
                id = id,
                name = name,
                audio = UriAudio(url),
                image = image(imageUrl),
                tags = tags.map { TextTag(it) },
                message = text,
                artists = artists,
                trackName = trackName,
        )
        is AudioClipView.EffectAudioClipView -> EffectAudioClip(
                id = id,
                name = name,
                audio = UriAudio(url),
                image = image(imageUrl),
                tags = tags.map { TextTag(it) },
                message = text,
        )
    }
