/*
 * Nullable view, send and like counts for one clip, as parsed from JSON.
 */
package com.evtetra.tunemoji.network.retrofit.clips.model

data class GsonStats(
    val views: Long?,
    val sends: Long?,
    val likes: Long?
)
