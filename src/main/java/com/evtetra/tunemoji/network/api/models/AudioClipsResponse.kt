/*
 * Pairs one page of API audio clip results with its page metadata.
 */
package com.evtetra.tunemoji.network.api.models

data class AudioClipsResponse(val metadata: PageMetadata, val results: List<AudioClipView>)
