/*
 * Converts one page of clip results into Clips with absolute positions.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.Clips
import com.evtetra.tunemoji.model.Position

data class ClipsResponse(
    val metadata: PageMetadata,
    val results: List<ClipView>
) {
    fun toClips(): Clips {
        val metadata = metadata.toPagingMetadata()
        // Here this.metadata is the raw page metadata, so offset 20 numbers the clips 20, 21, 22.
        val clips = results.mapIndexed { index, clipView ->
            clipView.toClip(position = Position(this.metadata.offset + index))
        }

        return Clips(metadata = metadata, clips = clips)
    }
}
