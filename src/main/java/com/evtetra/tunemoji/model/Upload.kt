/*
 * Serializable description of a clip upload; serialization succeeds only if UriVideo, UriAudio and
 * each Tag are serializable at runtime.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Upload(
    val visual: UriVideo,
    val audio: UriAudio,
    val caption: String,
    val tags: List<Tag>,
    val audioSourceClipId: String,
) : Serializable
