/*
 * Holds only a clip id and a local time string, nothing more.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipUnliked(
    val clipId: String,
    val localTime: String
)
