/*
 * Holds one joined row of a comment and its author, and maps it into the Comment model by wrapping
 * the raw id, text and position in their value types.
 */
package com.evtetra.tunemoji.data.database.entities.virtual

import androidx.room.Embedded
import com.evtetra.tunemoji.data.database.entities.CommentEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.models.Position2

data class FullCommentEntity(
    @Embedded val commentEntity: CommentEntity,
    @Embedded val userEntity: UserEntity
) {
    /**
     * The clip id and creation date pass through unchanged, and the author comes from the embedded
     * user columns.
     */
    fun toComment() = Comment(
        id = CommentId(commentEntity.id),
        clipId = commentEntity.clipId,
        author = userEntity.toUser(),
        text = CommentText(commentEntity.text),
        dateCreated = commentEntity.dateCreated,
        position = Position2(commentEntity.position)
    )

}
