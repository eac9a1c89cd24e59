/*
 * Binds a paged list of users to rows showing a photo, a username and a follow button, using the
 * followees diff callback to compare items. Tapping a row passes the whole User to
 * onClickListener. Tapping the button passes only its userId to onToggleFollowListener. The user's
 * following state sets the button's visibility, label and tint, and both tints are read from the
 * theme on first use and then kept.
 */
package com.evtetra.tunemoji.destinations.profile.followers

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.profile.followees.diffCallback
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ViewHolder
import com.evtetra.tunemoji.feature.users.UserPhotoView
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.User
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.follower_view.view.*

class FollowersAdapter(
        private val context: Context,
        private val onClickListener: (User) -> Unit,
        private val onToggleFollowListener: (userId: String) -> Unit
) : PagedListAdapter<User, ViewHolder>(diffCallback) {

    private val notFollowedByMeColor: ColorStateList by lazy {
        ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccent))
    }

    private val followedByMeColor: ColorStateList by lazy {
        ColorStateList.valueOf(context.getColorFromTheme(R.attr.colorAccentSecondary))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.follower_view)
        return ViewHolder(view)
    }

    // getItem returns null for placeholder positions whose page hasn't loaded yet, and those rows
    // are skipped here.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = getItem(position)
        if (user != null) {
            (holder.itemView.userPhotoView as UserPhotoView).setUser(user)
            holder.itemView.usernameTextView.text = user.username
            val followButton = holder.itemView.followButton
            setFollowingState(followButton, user.followingState)
            // Listeners are set again on every bind, so each one captures the user now shown by
            // this recycled holder.
            holder.itemView.setOnClickListener {
                onClickListener(user)
            }
            holder.itemView.followButton.setOnClickListener {
                onToggleFollowListener(user.userId)
            }
        }
    }

    // Every branch sets visibility explicitly because holders are reused. A null state and
    // NOT_APPLICABLE both hide the button. For example, FOLLOWED_BY_ME shows it with the unfollow
    // label on the colorAccentSecondary tint.
    private fun setFollowingState(followButton: MaterialButton, followingState: FollowingState?) {
        when (followingState) {
            null ->
                followButton.setGone()
            FollowingState.NOT_APPLICABLE ->
                followButton.setGone()
            FollowingState.NOT_FOLLOWED_BY_ME -> {
                followButton.setVisible()
                followButton.setText(R.string.follow_button)
                followButton.backgroundTintList = notFollowedByMeColor
            }
            FollowingState.FOLLOWED_BY_ME -> {
                followButton.setVisible()
                followButton.setText(R.string.unfollow_button)
                followButton.backgroundTintList = followedByMeColor
            }
        }
    }

}
