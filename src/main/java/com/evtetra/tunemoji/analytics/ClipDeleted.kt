/*
 * Analytics event for a deleted clip: common attributes plus its clip id.
 */
package com.evtetra.tunemoji.analytics

data class ClipDeleted(
        private val clipId: String
): AnalyticsEvent {
    override val name: String = "clip_deleted"
    override val attributes: Map<String, String> = commonAttributes() + ("clip_id" to clipId)
}
