/*
 * Carries a clip's id, a local time string and a loop count.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipPlayed(
    val clipId: String,
    val localTime: String,
    val loopCount: Int
)
