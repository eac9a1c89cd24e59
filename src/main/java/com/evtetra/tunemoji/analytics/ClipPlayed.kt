/*
 * Analytics event for a clip play; the loop count is sent as text, so 3 becomes "3".
 */
package com.evtetra.tunemoji.analytics

data class ClipPlayed(
        val clipId: String,
        val loopCount: Int
) : AnalyticsEvent {
    override val name: String = "clip_play"
    override val attributes: Map<String, String> = commonAttributes() + ("clip_id" to clipId) + ("loop_count" to loopCount.toString())
}
