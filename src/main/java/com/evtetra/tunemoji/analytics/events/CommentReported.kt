/*
 * Builds the analytics event for a reported comment, adding the clip id, the comment id and the
 * comment text to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

import com.evtetra.tunemoji.analytics.AnalyticsEvent
import com.evtetra.tunemoji.analytics.commonAttributes
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText

data class CommentReported(
    private val clipId: String,
    private val commentId: CommentId,
    private val commentText: CommentText
) : AnalyticsEvent {
    override val name: String = "comment_reported"
    /**
     * The map is computed once, at construction, so the common attributes reflect that moment.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            ("clip_id" to clipId) +
            ("comment_id" to commentId.value) +
            ("comment" to commentText.value)
}
