/*
 * Turns a stats response into the app's ClipStats, using zero for any missing count.
 */
package com.evtetra.tunemoji.network.retrofit.clips.model

import com.evtetra.tunemoji.model.ClipStats

data class GsonStatsResponse(
    val stats: GsonStats?
) {

    /**
     * If stats is null, every count falls back to 0, so the result is ClipStats(0, 0, 0, 0).
     */
    fun toClipStats(): ClipStats {
        val viewsCount = stats?.views ?: 0L
        val shareCount = stats?.sends ?: 0L
        val likes = stats?.likes ?: 0L
        // The old stats carry no comment count.
        return ClipStats(
            viewsCount.toInt(),
            shareCount.toInt(),
            likes.toInt(),
            0
        )
    }
}
