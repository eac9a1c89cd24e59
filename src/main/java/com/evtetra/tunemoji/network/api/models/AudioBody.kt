/*
 * Holds an audio clip's URL together with that clip's id.
 */
package com.evtetra.tunemoji.network.api.models

data class AudioBody(
    val url: String,
    val audioClipId: String
)
