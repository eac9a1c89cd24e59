/*
 * Request body that creates a sound GIF from video and audio URLs.
 */
package com.evtetra.tunemoji.network.api.models

data class CreateSoundGifBody(
    val video: VideoBody,
    val audio: AudioBody,
    val caption: CaptionBody? = null,
    val tags: List<TagBody>? = null,
) {
    val type: String = "sound_gif"
}
