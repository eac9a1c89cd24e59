/*
 * Converts hits to clips, skipping null entries; a null list gives an empty one.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Clip

data class GsonSearchResult(val hits: List<GsonClip?>?) {

    fun toClips(): List<Clip> =
            hits?.mapNotNull { it?.toClip() } ?: listOf()
}
