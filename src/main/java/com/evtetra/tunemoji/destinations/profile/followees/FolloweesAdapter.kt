/*
 * Shows a paged list of users as rows with a photo, the username and a follow button, using
 * diffCallback to decide which rows change. Tapping a row passes the whole User to
 * onClickListener, while tapping the button passes only its userId to onToggleFollowListener. The
 * adapter never changes an item itself, so the button label and tint only change once a new list
 * with an updated followingState is submitted. The two button tints are read from the theme of the
 * given context the first time they are needed.
 */
package com.evtetra.tunemoji.destinations.profile.followees

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.User
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.followee_view.view.*

// Users are the same item when their ids match; full equality decides whether a row is rebound
// (a follow toggle changes followingState). Also used by the followers and user search lists.
val diffCallback = object : DiffUtil.ItemCallback<User>() {
  override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.userId == newItem.userId

  override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
}

class FolloweesAdapter(private val context: Context,
                        private val onClickListener: (User) -> Unit,
                        private val onToggleFollowListener: (String) -> Unit) :
  PagedListAdapter<User, ViewHolder>(diffCallback) {

  /**
   * Lazy, so the theme lookup runs on first use and every row then shares one ColorStateList.
   */
  private val notFollowedByMeColor by lazy {
    ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccent))
  }

  private val followedByMeColor by lazy {
    ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccentSecondary))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(parent.inflate(R.layout.followee_view))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // getItem gives null for paging placeholders that are not loaded yet; such rows are not bound,
    // so a recycled view keeps its old content until a real item arrives.
    getItem(position)?.let { item ->
      holder.itemView.userPhotoView.setUser(item)
      holder.itemView.usernameTextView.text = item.username
      holder.itemView.followButton.setFollowingState(item.followingState)
      holder.itemView.setOnClickListener { onClickListener.invoke(item) }
      holder.itemView.followButton.setOnClickListener { onToggleFollowListener.invoke(item.userId) }
    }
  }

  /**
   * Each branch sets visibility itself because a recycled button may have been hidden by an
   * earlier row. Both null and NOT_APPLICABLE hide it, and the other two states show it with their
   * own label and tint.
   */
  private fun MaterialButton.setFollowingState(followingState: FollowingState?) {
    when (followingState) {
      null -> setGone()
      FollowingState.NOT_APPLICABLE -> setGone()
      FollowingState.NOT_FOLLOWED_BY_ME -> {
        setVisible()
        setText(R.string.follow_button)
        backgroundTintList = notFollowedByMeColor
      }
      FollowingState.FOLLOWED_BY_ME -> {
        setVisible()
        setText(R.string.unfollow_button)
        backgroundTintList = followedByMeColor
      }
    }
  }
}
