/*
 * Builds the analytics event for a newly created comment, adding the clip id, the comment id and
 * the comment text to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

import com.evtetra.tunemoji.analytics.AnalyticsEvent
import com.evtetra.tunemoji.analytics.commonAttributes
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText

data class CommentCreated(
    private val clipId: String,
    private val commentId: CommentId,
    private val commentText: CommentText
) : AnalyticsEvent {
    override val name: String = "comment_created"
    /**
     * Map plus replaces duplicate keys, so these three values win over any same-named common
     * attribute.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            ("clip_id" to clipId) +
            ("comment_id" to commentId.value) +
            ("comment" to commentText.value)
}
