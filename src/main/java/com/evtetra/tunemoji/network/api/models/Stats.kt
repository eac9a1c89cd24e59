/*
 * Copies its four counters into a ClipStats through toClipStats, passing them positionally in
 * declared order.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.ClipStats

data class Stats(
    val plays: Int,
    val sends: Int,
    val likes: Int,
    val comments: Int
) {
    fun toClipStats(): ClipStats = ClipStats(
        plays,
        sends,
        likes,
        comments,
    )
}
