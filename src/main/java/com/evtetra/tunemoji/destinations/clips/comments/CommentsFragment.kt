/*
 * Shows a clip's comments and lets the user post, delete or report them. onCreateView subscribes
 * to the CommentsViewModel's LiveData and inflates the layout; onViewCreated wires the list,
 * pull-to-refresh, post button and text watcher. User actions go to the view model, which answers
 * through event LiveData that the fragment turns into navigation, toasts, popups and dialogs.
 * Observers are tied to viewLifecycleOwner, so LiveData delivers to them only once that lifecycle
 * is started, by which time requireView() has a view to return.
 */
package com.evtetra.tunemoji.destinations.clips.comments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.CommentId
import com.evtetra.tunemoji.data.models.CommentText
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.retrySnackbar
import com.evtetra.tunemoji.extension.showSimplePopupList
import com.evtetra.tunemoji.feature.ErrorDisplayer
import kotlinx.android.synthetic.main.comments_fragment.view.*

@Suppress("EXPERIMENTAL_API_USAGE")
class CommentsFragment : Fragment() {

    // Lazy, so the navigation arguments are read on first access; arguments!! throws if the
    // fragment was created without a bundle. The factory builds the view model for this screen's
    // clipId.
    internal val commentsViewModel: CommentsViewModel by lazy {
        val args = CommentsFragmentArgs.fromBundle(arguments!!)
        ViewModelProviders
            .of(this, CommentsViewModelFactory(clipId = args.clipId))
            .get(CommentsViewModel::class.java)
    }

    // Tapping a user opens that profile. Tapping a comment only asks the view model for options,
    // which come back through showOptionsEvent and then showCommentOptions.
    private val adapter: CommentsAdapter by lazy {
        CommentsAdapter(onUserClickListener = { user ->
            findNavController().navigate(CommentsFragmentDirections.showProfile(user.userId))
        }, onClickListener = { comment ->
            commentsViewModel.requestCommentOptions(comment.id)
        })
    }

    // The getter builds a new ErrorDisplayer on each access.
    private val errorDisplayer: ErrorDisplayer
        get() = ErrorDisplayer(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // items
        commentsViewModel.items.observe(viewLifecycleOwner, Observer(adapter::submitList))

        // refresh loading
        commentsViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            val swipeRefreshLayout = requireView().swipeRefreshLayout
            swipeRefreshLayout.isRefreshing = loadingState.isLoading
        })

        // error
        commentsViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                // The same error object is passed back to retry, so the view model receives the
                // failure the user is retrying; a null error shows nothing.
                requireView().commentsFragment.retrySnackbar(R.string.error_network) {
                    commentsViewModel.retry(error)
                }
            }
        })

        // comment error
        commentsViewModel.commentError.observe(viewLifecycleOwner,
                                               Observer { errorEvent ->
                                                   errorEvent?.contentIfNotHandled?.let { error ->
                                                       errorDisplayer.show(error)
                                                   }
                                               })

        // show login
        commentsViewModel.showLoginEvent.observe(viewLifecycleOwner, Observer { triggerEvent ->
            triggerEvent?.getContentIfNotHandled()?.let {
                // Navigation runs only when getContentIfNotHandled returns non-null content.
                findNavController().navigate(CommentsFragmentDirections.showLogin(LoginDestination.CLOSE))
            }
        })

        // comment posted
        commentsViewModel.commentPostedEvent.observe(viewLifecycleOwner, Observer { triggerEvent ->
            triggerEvent?.getContentIfNotHandled()?.let {
                showCommentPostedSuccessfully()
            }
        })

        // show options
        commentsViewModel.showOptionsEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { showCommentOptions(it) }
        })

        // delete confirmation
        commentsViewModel.deleteConfirmationEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { showDeleteConfirmation(it) }
        })

        // comment deleted
        commentsViewModel.deletedEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                Toast.makeText(context, R.string.comment_deleted, Toast.LENGTH_SHORT)
                        .show()
            }
        })

        // comment reported
        commentsViewModel.reportedEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                Toast.makeText(context, R.string.comment_reported, Toast.LENGTH_SHORT)
                        .show()
            }
        })

        // post button enabler
        commentsViewModel.postEnabled.observe(viewLifecycleOwner, Observer { enabled ->
            requireView().postButton.isEnabled = enabled
        })

        // The layout is inflated after the observers are registered; they touch the view only once
        // LiveData delivers to them.
        return inflater.inflate(R.layout.comments_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.adapter = adapter

        requireView().swipeRefreshLayout.setOnRefreshListener {
            commentsViewModel.refresh()
        }

        requireView().postButton.setOnClickListener {
            // Input is trimmed before wrapping, so typing "  nice  " posts CommentText("nice").
            commentsViewModel.postComment(requireView().commentEditText.text.toString().trim().let(::CommentText))
        }

        // Seeds the view model with any text already in the field before the watcher exists, so
        // postEnabled reflects text the watcher never reported.
        commentsViewModel.setCurrentComment(requireView().commentEditText.text?.toString())
        requireView().commentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Only onTextChanged forwards text; each change sends the whole current text, and
                // postEnabled comes back through its observer.
                commentsViewModel.setCurrentComment(requireView().commentEditText.text?.toString())
            }
        })
    }

    private fun showCommentPostedSuccessfully() {
        // Clearing the field also fires onTextChanged, which sends the empty text to
        // setCurrentComment.
        requireView().commentEditText.setText(null)
        requireView().commentEditText.hideKeyboard()
        requireView().recyclerView.smoothScrollToPosition(0)
    }

    private fun showCommentOptions(comments: List<CommentsViewModel.CommentOption>) {
        // The row is found using only the first option's commentId. The method returns silently if
        // there are no options, the id is null, the comment is not in the adapter's current list,
        // or its row has no view holder.
        val commentOption = comments.firstOrNull() ?: return
        val commentId = commentOption.commentId ?: return
        // indexOfFirst gives -1 when no item matches, which the let turns into null so the elvis
        // return applies. Example: a match at index 3 anchors the popup on row 3's itemView.
        val commentAdapterIndex = (requireView().recyclerView.adapter as CommentsAdapter)
                .currentList?.indexOfFirst { it.id == commentId }
                .let { if (it != null && it >= 0) it else null } ?: return

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so no
        // popup appears for it.
        val commentReviewHolder =
            requireView().recyclerView.findViewHolderForAdapterPosition(commentAdapterIndex) ?: return

        // Labels keep the order of comments, so the clicked popup index maps straight back to
        // comments[index].
        val options = comments.map {
            when (it) {
                is CommentsViewModel.CommentOption.Delete -> getString(R.string.delete_comment_option)
                is CommentsViewModel.CommentOption.Report -> getString(R.string.report_comment_option)
            }
        }

        commentReviewHolder.itemView.showSimplePopupList(options, clicked = { index ->
            val option = comments[index]
            when (option) {
                is CommentsViewModel.CommentOption.Delete -> {
                    // Delete is not immediate: requestDeleteComment leads to
                    // deleteConfirmationEvent and then to showDeleteConfirmation, which calls
                    // deleteComment only on the positive button.
                    commentsViewModel.requestDeleteComment(option.commentId)
                }
                is CommentsViewModel.CommentOption.Report -> {
                    // Report needs no confirmation here; success comes back as reportedEvent and a
                    // toast.
                    commentsViewModel.reportComment(option.commentId)
                }
            }
        })
    }

    private fun showDeleteConfirmation(commentId: CommentId) {
        // activity!! throws if the fragment is detached when the event arrives. The empty negative
        // handler just lets the dialog close.
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.delete_comment_quetion)
            .setPositiveButton(R.string.delete_comment_answer_positive) { _, _ ->
                commentsViewModel.deleteComment(commentId)
            }
            .setNegativeButton(R.string.delete_comment_answer_negative) { _, _ -> }
            .show()
    }
}
