/*
 * Paged list of audio clips; the placeholder getters build a new empty instance on every read.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class AudioClips(val pageMetadata: PagingMetadata, val list: List<AudioClip>) : Serializable
val noAudioClips get() = AudioClips(noPagingMetadata, emptyList())
val noAudioClip: AudioClip get() = EffectAudioClip("","", noAudio, noImage, emptyList(),"")
