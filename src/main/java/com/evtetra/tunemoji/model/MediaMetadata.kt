/*
 * Serializable value holding a media item's duration in ms, size in bytes and dimensions.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class MediaMetadata(
    val durationMs: Long,
    val sizeBytes: Long,
    val dimensions: Dimensions
) : Serializable
