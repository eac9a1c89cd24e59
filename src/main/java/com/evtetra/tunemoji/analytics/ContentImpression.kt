/*
 * Analytics event recording that a clip was shown, keyed by its clip id.
 */
package com.evtetra.tunemoji.analytics

data class ContentImpression(
        private val clipId: String
): AnalyticsEvent {
    override val name: String = "content_impression"
    override val attributes: Map<String, String> = commonAttributes() + ("clip_id" to clipId)
}
