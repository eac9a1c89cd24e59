/*
 * Converts nullable counts to ClipStats, using 0 for each missing count and always 0 for the
 * fourth value.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.ClipStats

data class GsonStats(val views: Long?, val sends: Long?, val likes: Long?) {

    fun toClipStats(): ClipStats =
        ClipStats(
            views?.toInt() ?: 0,
            sends?.toInt() ?: 0,
            likes?.toInt() ?: 0,
            0)
}
