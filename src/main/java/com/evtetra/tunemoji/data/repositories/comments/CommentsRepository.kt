/*
 * Keeps a clip's comments in the local database in step with the server. The class hands a paging
 * base class a page size of 50 and the functions it needs to fetch, convert, store and order
 * comments keyed by clip id. Posting and deleting change the database first so the change shows at
 * once, then call the server and undo the local change if that call throws. All database work in
 * these methods runs on the IO dispatcher.
 */
package com.evtetra.tunemoji.data.repositories.comments

import androidx.paging.DataSource
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.entities.CommentEntity
import com.evtetra.tunemoji.data.database.entities.virtual.FullCommentEntity
import com.evtetra.tunemoji.data.database.toCommentEntity
import com.evtetra.tunemoji.data.database.toUserEntity
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.network.tunemoji.NetworkComments
import com.evtetra.tunemoji.data.repositories.PagingDatabaseNetworkRepository
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Network and domain items are both Comment, so the network mapping passes them through unchanged,
 * and each item's stored position value orders the page.
 */
class CommentsRepository(
    private val authenticationService: AuthenticationService,
    private val networkComments: NetworkComments
) : PagingDatabaseNetworkRepository<String, Comment, FullCommentEntity>(
    limit = 50,
    getNetworkItems = { clipId, pageRequest, _ -> networkComments.getComments(clipId, pageRequest) },
    networkToDomain = { _, items -> items },
    databaseToDomain = { _, result -> result.map { it.toComment() } },
    getItemPosition = { _, _, item -> Position(item.position.value) }
) {
    // Returns null when no row has this id.
    suspend fun getComment(commentId: CommentId): Comment? = withContext(Dispatchers.IO) {
        database.commentsDao().getComment(commentId.value)?.toComment()
    }

    suspend fun postComment(clipId: String, commentText: CommentText) {
        withContext(Dispatchers.IO) {
            val userId = authenticationService.getAuthentication().userId
            val temporaryCommentId = UUID.randomUUID().toString()
            // Position is the creation time in whole seconds, e.g. 1_700_000_000_123 ms becomes
            // 1_700_000_000.
            val date = Date()
            // Show the comment locally until the server confirms it
            database.commentsDao().insertComments(
                CommentEntity(
                    id = temporaryCommentId,
                    clipId = clipId,
                    authorId = userId,
                    text = commentText.value,
                    dateCreated = date,
                    position = (date.time / 1000).toInt(),
                    local = true
                )
            )
            try {
                val comment = networkComments.postComment(clipId, commentText)
                // The placeholder is swapped for the server's comment in one transaction.
                database.runInTransaction {
                    database.commentsDao().deleteComment(temporaryCommentId)
                    database.commentsDao().insertComments(comment.toCommentEntity())
                }
            } catch (e: Exception) {
                // Drops the placeholder so a failed post leaves no trace before the error reaches
                // the caller.
                database.commentsDao().deleteComment(temporaryCommentId)
                throw e
            }
        }
    }

    suspend fun deleteComment(clipId: String, commentId: CommentId) {
        withContext(Dispatchers.IO) {
            // Read before deleting so the row can be restored; the !! throws if the comment is not
            // stored.
            val comment = database.commentsDao().getComment(commentId.value)!!
            try {
                database.commentsDao().deleteComment(commentId.value)
                // The server call also receives the comment's text.
                networkComments.deleteComment(clipId, commentId, comment.toComment().text)
            } catch (e: Exception) {
                // Restore the comment if the server rejected the deletion
                database.commentsDao().insertComments(comment.commentEntity)
                throw e
            }
        }
    }

    // Removes every stored comment for the clip id given as input.
    override fun deleteItems(database: AppDatabase, input: String) =
        database.commentsDao().deleteComments(input)

    override fun saveItems(database: AppDatabase, pageRequest: PageRequest, input: String, items: List<Comment>) {
        // Authors are stored before their comments, with equal user entities removed so each is
        // inserted once.
        database.users().insertUsers(*items.map { it.author.toUserEntity() }.distinct().toTypedArray())
        database.commentsDao().insertComments(*items.map { it.toCommentEntity() }.toTypedArray())
    }

    // Pages joined comment rows for one clip.
    override fun getDatabaseItems(database: AppDatabase, input: String): DataSource.Factory<Int, FullCommentEntity> =
        database.commentsDao().getComments(input)
}
