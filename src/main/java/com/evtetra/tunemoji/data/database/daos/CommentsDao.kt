/*
 * Room access to cached comments. Inserts overwrite by key, and reads join each comment with its
 * author's users row, so a comment whose author is not cached is left out of the results.
 */
package com.evtetra.tunemoji.data.database.daos

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.evtetra.tunemoji.data.database.entities.CommentEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullCommentEntity

@Dao
interface CommentsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComments(vararg comments: CommentEntity)

    /**
     * Sorted newest first by creation date. The paged factory lets a comment list load in chunks.
     */
    @Query("SELECT * FROM comments AS c JOIN users AS u ON u.user_id = c.comment_author_id WHERE c.comment_clip_id = :clipId ORDER BY c.comment_date_created DESC")
    fun getComments(clipId: String): DataSource.Factory<Int, FullCommentEntity>

    @Query("SELECT * FROM comments AS c JOIN users AS u ON u.user_id = c.comment_author_id WHERE c.comment_id = :commentId")
    fun getComment(commentId: String): FullCommentEntity?

    @Query("DELETE FROM comments WHERE comment_clip_id = :clipId")
    fun deleteComments(clipId: String)

    @Query("DELETE FROM comments WHERE comment_id = :commentId")
    fun deleteComment(commentId: String)

}
