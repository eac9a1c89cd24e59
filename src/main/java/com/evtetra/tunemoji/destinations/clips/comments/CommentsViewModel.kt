/*
 * Runs the comments screen for one clip, feeding the clip id to the paging base class as its input
 * so the comments load, and turning user actions into one-shot LiveData events for the view.
 * Posting checks the login first, then either asks for a login or posts through the repository.
 * For options, the view calls requestCommentOptions, which offers Delete to the comment's author
 * and Report to anyone else; the view then calls requestDeleteComment and deleteComment, or
 * reportComment. Errors from posting, deleting and reporting all go out through one error event,
 * and errors from deleting and reporting are also sent to analytics.
 */
package com.evtetra.tunemoji.destinations.clips.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.events.CommentsScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.models.toError
import com.evtetra.tunemoji.data.network.provideNetworkComments
import com.evtetra.tunemoji.data.network.tunemoji.NetworkComments
import com.evtetra.tunemoji.data.repositories.comments.CommentsRepository
import com.evtetra.tunemoji.data.repositories.provideCommentsRepository
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger

import kotlinx.coroutines.launch

class CommentsViewModel(
    private val clipId: String,
) : PagingViewModel<String, Comment>() {

    sealed class CommentOption {
        abstract val commentId: CommentId

        data class Delete(override val commentId: CommentId) : CommentOption()
        data class Report(override val commentId: CommentId) : CommentOption()
    }

    /**
     * The event is sent once for each instance. analytics has no backing field, so it can be read
     * here even though it is declared below.
     */
    init {
        analytics.sendEvent(CommentsScreenDisplayed(clipId))
    }

    /**
     * Seeded with the constructor's clip id and never changed by this class, so it gives the one
     * fixed input exposed through inputLiveData.
     */
    private val clipIdLiveData by lazy { MutableLiveData<String>().apply { value = clipId } }
    private val postEnabledLiveData by lazy { MutableLiveData<Boolean>() }
    private val showLoginEventLiveData by lazy { MutableLiveData<TriggerEvent>() }
    private val commentPostedEventLiveData by lazy { MutableLiveData<TriggerEvent>() }
    private val showCommentErrorEventLiveData by lazy { MutableLiveData<SingleEvent<Error>>() }
    private val showOptionsEventLiveData by lazy { MutableLiveData<SingleEvent<List<CommentOption>>>() }
    private val deleteConfirmationEventLiveData by lazy { MutableLiveData<SingleEvent<CommentId>>() }
    private val deletedEventLiveData by lazy { MutableLiveData<TriggerEvent>() }
    private val reportedEventLiveData by lazy { MutableLiveData<TriggerEvent>() }

    /**
     * Each of these getters calls its provider on every access, and this class caches none of the
     * results.
     */
    private val commentsRepository: CommentsRepository
        get() = provideCommentsRepository()

    private val networkComments: NetworkComments
        get() = provideNetworkComments()

    private val authenticationService: AuthenticationService
        get() = provideAuthenticationService()

    private val analytics: Analytics
        get() = provideAnalytics()

    val postEnabled: LiveData<Boolean>
        get() = postEnabledLiveData

    val showLoginEvent: LiveData<TriggerEvent>
        get() = showLoginEventLiveData

    val commentPostedEvent: LiveData<TriggerEvent>
        get() = commentPostedEventLiveData

    val commentError: LiveData<SingleEvent<Error>>
        get() = showCommentErrorEventLiveData

    val showOptionsEvent: LiveData<SingleEvent<List<CommentOption>>>
        get() = showOptionsEventLiveData

    val deleteConfirmationEvent: LiveData<SingleEvent<CommentId>>
        get() = deleteConfirmationEventLiveData

    val deletedEvent: LiveData<TriggerEvent>
        get() = deletedEventLiveData

    val reportedEvent: LiveData<TriggerEvent>
        get() = reportedEventLiveData

    fun setCurrentComment(commentText: String?) {
        // A null or whitespace-only text disables posting: "   " gives false and " hi " gives
        // true.
        postEnabledLiveData.value = commentText?.trim()?.isNotBlank() == true
    }

    fun postComment(commentText: CommentText) = launch {
        try {
            // The login is checked before any network call, so a user without an account only gets
            // the login event and nothing is posted.
            val authentication = authenticationService.getAuthentication()
            if (!authentication.isLoggedInWithAccount()) {
                showLoginEventLiveData.trigger()
                return@launch
            }
            commentsRepository.postComment(clipId, commentText)
            commentPostedEventLiveData.trigger()
        } catch (e: Exception) {
            // Covers failures in both the authentication lookup and the post itself.
            showCommentErrorEventLiveData.trigger(e.toError())
        }
    }

    fun requestCommentOptions(commentId: CommentId) = launch {
        // If the repository does not return the comment, no options event fires and the view gets
        // nothing.
        val comment = commentsRepository.getComment(commentId) ?: return@launch

        val authentication = authenticationService.getAuthentication()
        // Authors may delete their own comments; everyone else may only report them
        val commentOptions = if (comment.author.userId == authentication.userId) {
            listOf(CommentOption.Delete(commentId))
        } else {
            listOf(CommentOption.Report(commentId))
        }

        showOptionsEventLiveData.trigger(commentOptions)
    }

    /**
     * Only asks the view to confirm. The comment is removed only when the view then calls
     * deleteComment with the same id.
     */
    fun requestDeleteComment(commentId: CommentId) {
        deleteConfirmationEventLiveData.trigger(commentId)
    }

    fun deleteComment(commentId: CommentId) = launch {
        try {
            commentsRepository.deleteComment(clipId, commentId)
            deletedEventLiveData.trigger()
        } catch (e: Exception) {
            analytics.sendNonFatalError(e)
            showCommentErrorEventLiveData.trigger(e.toError())
        }
    }

    fun reportComment(commentId: CommentId) = launch {
        try {
            // A comment missing from the repository throws here. That exception is caught below
            // like a network failure and becomes the error event.
            val comment = commentsRepository.getComment(commentId)!!
            // The report sends the comment's text as read from the repository, along with both
            // ids.
            networkComments.reportComment(
                clipId,
                commentId,
                comment.text,
            )
            reportedEventLiveData.trigger()
        } catch (e: Exception) {
            analytics.sendNonFatalError(e)
            showCommentErrorEventLiveData.trigger(e.toError())
        }
    }

    override val inputLiveData: LiveData<String>
        get() = clipIdLiveData

    override fun getPagedData(input: String): PagedData<Comment> {
        // The clip id from inputLiveData arrives as input, and refresh starts loading before the
        // paged data is returned.
        return provideCommentsRepository().getPagedData(input).also { it.refresh() }
    }
}
