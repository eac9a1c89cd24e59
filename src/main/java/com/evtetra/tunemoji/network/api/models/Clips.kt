/*
 * Holds result clips with paging metadata; toClips converts each result, keeping order, into model
 * clips.
 */
package com.evtetra.tunemoji.network.api.models

data class Clips(
    val metadata: ClipsMetadata,
    val results: List<Clip>
) {
    fun toClips(): List<com.evtetra.tunemoji.model.Clip> {
        return results.map { it.toClip() }
    }
}
