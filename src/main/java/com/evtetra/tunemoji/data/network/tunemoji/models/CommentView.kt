/*
 * Converts a comment as decoded from the API into the app's Comment model, parsing the date string
 * and running the author's own conversion.
 */
package com.evtetra.tunemoji.data.network.tunemoji.models

import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.models.Position2
import com.evtetra.tunemoji.data.network.tunemoji.parseTuneMojiDate

/** Data class to match what is returned from API when we get comments. */
data class CommentView(
    val id: String,
    val clipId: String,
    val author: UserView,
    val text: String,
    val dateCreated: String
) {
    /**
     * The caller supplies the position. CommentsResponse passes the page offset plus the index, so
     * offset 20 and index 2 give 22.
     */
    fun toComment(position: Int): Comment {
        return Comment(
            id = CommentId(id),
            clipId = clipId,
            author = author.toUser(),
            text = CommentText(text),
            dateCreated = dateCreated.parseTuneMojiDate(),
            position = Position2(position)
        )
    }
}
