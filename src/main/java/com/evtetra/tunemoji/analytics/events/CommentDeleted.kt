/*
 * Builds the analytics event for a deleted comment, adding the clip id, the comment id and the
 * comment text to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

import com.evtetra.tunemoji.analytics.AnalyticsEvent
import com.evtetra.tunemoji.analytics.commonAttributes
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText

data class CommentDeleted(
    private val clipId: String,
    private val commentId: CommentId,
    private val commentText: CommentText
) : AnalyticsEvent {
    override val name: String = "comment_deleted"
    /**
     * Later pairs override earlier keys, so a clip_id, comment_id or comment key from
     * commonAttributes is replaced here.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            ("clip_id" to clipId) +
            ("comment_id" to commentId.value) +
            ("comment" to commentText.value)
}
