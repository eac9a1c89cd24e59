/*
 * Pairs a clip id and local time string with a destination string.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipSent(
    val clipId: String,
    val localTime: String,
    val destination: String
)
