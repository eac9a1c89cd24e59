/*
 * Analytics event for a reported clip, merging common attributes, the clip id and the report
 * reason's own attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ReportReason

data class ClipReported(
        private val clipId: String,
        private val reportReason: ReportReason
) : AnalyticsEvent {
    override val name: String = "clip_reported"
    override val attributes: Map<String, String> = commonAttributes() + ("clipId" to clipId) + reportReason.attributes()
}
