/*
 * Serializable audio part record; as a data class, equality compares all eight fields.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class AudioPart(
    val audioPartId: AudioPartId,
    val artists: String,
    val song: String,
    val lyrics: String,
    val tags: Set<Tag>,
    val image: Image,
    val audio: Audio,
    val sourceClipId: ClipId) : Serializable
