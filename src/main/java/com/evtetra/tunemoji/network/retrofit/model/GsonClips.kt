/*
 * Converts the clip list, dropping null entries and any clip that converts to noClip.
 */
package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.noClip

data class GsonClips(val clips: List<GsonClip?>?) {

    fun toClips(): List<Clip> =
        (clips?.map { it?.toClip() ?: noClip } ?: listOf())
            .filter { it != noClip }
}
