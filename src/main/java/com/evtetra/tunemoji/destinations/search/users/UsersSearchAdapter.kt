/*
 * Binds a paged list of users into rows showing a photo, a username and a follow button, and hands
 * row taps and follow-button taps to the caller's callbacks. Item diffing reuses the diffCallback
 * from the followees list. The two button tints are resolved from the theme once per adapter and
 * reused by every bind.
 */
package com.evtetra.tunemoji.destinations.search.users

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup

import androidx.paging.PagedListAdapter

import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.User
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.search_user_view.view.*

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.profile.followees.diffCallback

class UsersSearchAdapter(
  private val context: Context,
  private val onClickListener: (User) -> Unit,
  private val onToggleFollowListener: (userId: String) -> Unit
) : PagedListAdapter<User, ViewHolder>(diffCallback) {

  /**
   * Tint for the Follow label. It is lazy so the theme lookup runs on first use rather than at
   * construction.
   */
  private val notFollowedByMeColor: ColorStateList by lazy {
    ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccent))
  }

  private val followedByMeColor: ColorStateList by lazy {
    ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccentSecondary))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(parent.inflate(R.layout.search_user_view))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // A paged list can hold null placeholders for positions not yet loaded. Such a holder is
    // returned early and keeps whatever it showed before.
    val user = getItem(position) ?: return
    holder.itemView.userPhotoView.setUser(user)
    holder.itemView.usernameTextView.text = user.username
    holder.itemView.followButton.setFollowingState(user.followingState)

    // Listeners are reset on every bind because holders are recycled. Capturing this item's user
    // keeps taps pointing at the row's current data.
    holder.itemView.setOnClickListener { onClickListener(user) }
    holder.itemView.followButton.setOnClickListener { onToggleFollowListener(user.userId) }
  }

  // The button is hidden when there is no state or following doesn't apply.
  private fun MaterialButton.setFollowingState(followingState: FollowingState?) {
    when {
      followingState == null -> setGone()
      else -> {
        when (followingState) {
          FollowingState.NOT_APPLICABLE -> setGone()
          // For example, NOT_FOLLOWED_BY_ME shows "follow" on the accent tint, and FOLLOWED_BY_ME
          // shows "unfollow" on the secondary accent.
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
  }
}
