/*
 * Maps an Upload onto PostCreateData, copying the caption, the audio and visual URIs, the visual
 * dimensions and each tag's query, while source_clip and source keep their defaults.
 */
@file:JvmName("PostCreateDataKt")

package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Upload

fun Upload.toGson() =
        PostCreateData(Caption(caption),
                       Audio(audio.uri, audioSourceClipId),
                       Video(visual.uri, visual.dimensions.width, visual.dimensions.height),
                       tags.map { it.query })
