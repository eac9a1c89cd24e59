/*
 * Converts each video result in the page, keeping order, to a VisualPart.
 */
package com.evtetra.tunemoji.network.api.models

data class CreatorVideos(
    val metadata: CreatorVideosMetadata,
    val results: List<CreatorVideo>,
) {
    fun toVisualParts() = results.map { r -> r.toVisualPart() }
}
