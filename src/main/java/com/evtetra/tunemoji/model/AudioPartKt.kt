/*
 * Lazily builds shared placeholder AudioPartId and AudioPart values with blank strings, an empty
 * tag set and no media.
 */
@file:JvmName("AudioPartKt")

package com.evtetra.tunemoji.model

import kotlin.collections.emptySet

val noAudioPartId : AudioPartId by lazy { AudioPartId("") }

val noAudioPart : AudioPart by lazy { AudioPart(
    noAudioPartId,
    "",
    "",
    "",
    emptySet(),
    noImage,
    noAudio,
    ClipId(noClipId)) }
