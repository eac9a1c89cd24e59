/*
 * Serializable sealed base for clips, each exposing an id, name, message, tags, image and audio.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class AudioClip: Serializable {

    abstract val id: String
    abstract val name: String
    abstract val message: String
    abstract val tags: List<Tag>
    abstract val image: Image
    abstract val audio: Audio
}
