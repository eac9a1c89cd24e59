/*
 * Builds the sound GIF request body from an Upload; the caption is always wrapped, and each tag
 * contributes its name.
 */
@file:JvmName("CreateSoundGifBodyKt")

package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Upload

fun Upload.toBody() = CreateSoundGifBody(
    video = VideoBody(url = visual.uri),
    audio = AudioBody(url = audio.uri, audioClipId = audioSourceClipId),
    caption = CaptionBody(text = caption),
    tags = tags.map { TagBody(text = it.name) }
)
