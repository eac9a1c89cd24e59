/*
 * Models an audio clip as one of two closed variants, song or effect, which share the same core
 * fields; the subclass chosen fixes the type string passed to the base constructor, while only
 * songs add artist and track details.
 */
package com.evtetra.tunemoji.network.api.models

/**
 * Base model class representing audio clip info
 */
sealed class AudioClipView(val type: String) {
    abstract val id: String
    abstract val name: String
    abstract val url: String
    /**
     * Nullable, unlike the other fields, so a clip of either variant may have no image.
     */
    abstract val imageUrl: String?
    abstract val tags: List<String>
    abstract val text: String

    /**
     * Contains song audio clip related info
     */
    data class SongAudioClipView(
        override val id: String,
        override val name: String,
        override val url: String,
        override val imageUrl: String?,
        override val tags: List<String>,
        override val text: String,
        val artists: String,
        val trackName: String
    ) : AudioClipView("song")

    /**
     * Contains fx audio clip related info
     */
    data class EffectAudioClipView(
        override val id: String,
        override val name: String,
        override val url: String,
        override val imageUrl: String?,
        override val tags: List<String>,
        override val text: String
    ) : AudioClipView("effect")
}
