/*
 * Data class built by Upload.toGson; source_clip defaults to an empty SourceClip and source to a
 * fixed string.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class PostCreateData(
        val caption: Caption,
        val audio: Audio,
        val video: Video,
        val tags: List<String>,
        val source_clip: SourceClip = SourceClip(),
        val source: String = "SoundGif-Android"
)
