/*
 * Shows a paged list of comments in a RecyclerView, one inflated comment_view row per item. The
 * shared diffCallback lets the paging adapter work out which rows changed between page lists. Each
 * bind fills the row from the Comment and routes taps to the two constructor callbacks: the author
 * photo and username go to the user callback, and the rest of the row goes to the comment
 * callback.
 */
package com.evtetra.tunemoji.destinations.clips.comments

import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.Comment
import com.evtetra.tunemoji.destinations.user.NewUserPhotoView
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.User
import kotlinx.android.synthetic.main.comment_view.view.*

// Comments are the same item when their ids match; full equality decides whether a row is rebound.
val diffCallback = object : DiffUtil.ItemCallback<Comment>() {
    override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean = oldItem == newItem
}

class CommentsAdapter(
    private val onUserClickListener: (User) -> Unit,
    private val onClickListener: (Comment) -> Unit
) :
    PagedListAdapter<Comment, ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder =
        ViewHolder(parent.inflate(R.layout.comment_view))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a placeholder whose page has not loaded yet, and then nothing
        // is bound.
        getItem(position)?.let { comment ->
            with(holder) {
                itemView.newUserPhotoView.setUser(comment.author)
                itemView.usernameTextView.text = comment.author.username
                itemView.commentTextView.text = comment.text.value
                // The time is measured against the clock at bind time and counted in whole
                // minutes, so a comment made 90 seconds ago reads as 1 minute ago until the row is
                // bound again.
                itemView.timeTextView.text = DateUtils.getRelativeTimeSpanString(
                    comment.dateCreated.time,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS
                )
                // Listeners are set on every bind, so a recycled row reports the comment it now
                // shows.
                itemView.newUserPhotoView.setOnClickListener { onUserClickListener(comment.author) }
                itemView.usernameTextView.setOnClickListener { onUserClickListener(comment.author) }
                itemView.setOnClickListener { onClickListener(comment) }
            }
        }
    }

}
