package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.network.api.models.PageMetadata

/** data class which holds an array of comment responses and pagination metadata */
data class CommentsResponse(
    val metadata: PageMetadata,
    val comments: List<CommentView>
) {
    /**
     * With offset 20, the third comment here gets position 22; an empty page returns an empty
     * list.
     */
    fun toComments(): List<Comment> {
        // use metadata offset for position, so positions continue across pages.
        return comments.mapIndexed { i, comment ->
            val position = metadata.offset + i
            comment.toComment(position)
        }
    }
}
