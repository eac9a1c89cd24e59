/*
 * Analytics event for a liked clip, adding the clip id to common attributes.
 */
package com.evtetra.tunemoji.analytics

data class ClipLiked(
        val clipId: String
) : AnalyticsEvent {
    override val name: String = "clip_liked"
    override val attributes: Map<String, String> = commonAttributes() + ("clip_id" to clipId)
}
