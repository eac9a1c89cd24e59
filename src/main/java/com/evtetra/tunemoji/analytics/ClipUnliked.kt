/*
 * Analytics event for an unliked clip, adding its clip id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

data class ClipUnliked(
        val clipId: String
) : AnalyticsEvent {
    override val name: String = "clip_unliked"
    override val attributes: Map<String, String> = commonAttributes() + ("clip_id" to clipId)
}
