/*
 * Calls the comment endpoints of the TuneMoji service on the IO dispatcher. Each method first
 * reads fresh API metadata, then passes its auth token and key as the first two arguments of a
 * service call, and awaits the deferred response. Reads map the response to domain comments.
 * Writes send an analytics event only after await returns, so a failed request throws before any
 * event is recorded.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.events.CommentCreated
import com.evtetra.tunemoji.analytics.events.CommentDeleted
import com.evtetra.tunemoji.analytics.events.CommentReported
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.network.tunemoji.models.CommentRequest
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.PageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkComments(
        private val getApiMetadata: suspend () -> ApiMetadata,
        private val analytics: Analytics
) : NetworkApi<CommentsService>(
        { retrofit -> retrofit.create(CommentsService::class.java) }
) {
    suspend fun getComments(clipId: String, pageRequest: PageRequest): List<Comment> = withContext(Dispatchers.IO) {
        // Metadata is fetched on every call rather than stored, so each request uses whatever
        // token and key the supplier returns at that moment.
        val apiMetadata = getApiMetadata()

        // Offset and limit come straight from the page request; an empty page maps to an empty
        // list.
        return@withContext getService(apiMetadata).getComments(
                apiMetadata.authToken,
                apiMetadata.apiKey,
                clipId,
                pageRequest.offset,
                pageRequest.limit
        ).await().toComments()
    }

    suspend fun postComment(clipId: String, commentText: CommentText): Comment = withContext(Dispatchers.IO) {
        val apiMetadata = getApiMetadata()
        val comment = getService(apiMetadata).postComment(
                apiMetadata.authToken,
                apiMetadata.apiKey,
                clipId,
                CommentRequest(commentText.value)
        ).await().toComment(-1)

        // The event uses the id and text from the server's response, not the text the caller
        // submitted.
        analytics.sendEvent(CommentCreated(clipId, comment.id, comment.text))
        return@withContext comment
    }

    // Only the comment id reaches the server; the text is used solely for the analytics event.
    suspend fun deleteComment(clipId: String, commentId: CommentId, commentText: CommentText): Unit = withContext(Dispatchers.IO) {
        val apiMetadata = getApiMetadata()
        getService(apiMetadata).deleteComment(
                apiMetadata.authToken,
                apiMetadata.apiKey,
                clipId,
                commentId.value
        ).await()

        analytics.sendEvent(CommentDeleted(clipId, commentId, commentText))
    }

    suspend fun reportComment(clipId: String, commentId: CommentId, commentText: CommentText): Unit = withContext(Dispatchers.IO) {
        val apiMetadata = getApiMetadata()
        getService(apiMetadata).reportComment(
                apiMetadata.authToken,
                apiMetadata.apiKey,
                clipId,
                commentId.value
        ).await()

        analytics.sendEvent(CommentReported(clipId, commentId, commentText))
    }
}
