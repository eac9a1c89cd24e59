/*
 * A profile header layout that fills its inflated child views, looked up by id on each call, with
 * a user's photo, name, follow button, four counters and bio. Callers push data through setUser
 * and setProfile and attach click handlers through the listener setters. Each call rewrites its
 * views from scratch, so calls can repeat in any order. setUser passes the following state on to
 * setFollowingState, which sets the follow button's visibility, label and tint.
 */
package com.evtetra.tunemoji.destinations.profile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.user.NewUserPhotoView
import com.evtetra.tunemoji.extension.asHumanReadable
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.setInvisible
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.noUser
import com.google.android.material.button.MaterialButton

class NewProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the theme colour is looked up only the first time the not-followed case tints the
     * button, then reused.
     */
    private val notFollowedByMeColor by lazy { getColorFromTheme(R.attr.colorAccent) }

    fun setUser(user: User?) {
        // A null user falls back to noUser, so the photo view always gets a value, while the name
        // text is cleared to null.
        findViewById<NewUserPhotoView>(R.id.newUserPhotoView).setUser(user ?: noUser)
        findViewById<TextView>(R.id.usernameTextView).text = user?.displayUsername

        setFollowingState(user?.followingState)
    }

    fun setProfile(profile: Profile?) {
        // With no profile, every counter shows "-" instead of being left blank.
        findViewById<TextView>(R.id.playsTextView).text = profile?.let { it.viewCount.asHumanReadable() } ?: "-"
        findViewById<TextView>(R.id.sendsTextView).text = profile?.let { it.sendCount.asHumanReadable() } ?: "-"
        findViewById<TextView>(R.id.followersTextView).text = profile?.let { it.followerCount.asHumanReadable() } ?: "-"
        findViewById<TextView>(R.id.followeesTextView).text = profile?.let { it.followeeCount.asHumanReadable() } ?: "-"
        findViewById<TextView>(R.id.bioTextView).text = profile?.bio
        // Reads back the bio just set, so a null, empty or whitespace-only bio is set to GONE and
        // takes no space.
        findViewById<TextView>(R.id.bioTextView).visibility =
            if (findViewById<TextView>(R.id.bioTextView).text?.isNotBlank() == true) VISIBLE else GONE
    }

    fun setEditProfileButtonVisible(isVisible: Boolean) {
        findViewById<MaterialButton>(R.id.editProfileButton).visibility = if (isVisible) VISIBLE else GONE
    }

    fun setEditProfileListener(listener: (View) -> Unit) {
        findViewById<MaterialButton>(R.id.editProfileButton).setOnClickListener(listener)
    }

    fun setToggleFollowListener(listener: (View) -> Unit) {
        findViewById<MaterialButton>(R.id.followButton).setOnClickListener(listener)
    }

    fun setFollowersListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.followersButton).setOnClickListener(listener)
    }

    fun setFolloweesListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.followeesButton).setOnClickListener(listener)
    }

    private fun setFollowingState(followingState: FollowingState?) {
        with (findViewById<MaterialButton>(R.id.followButton)) {
            when (followingState) {
                // Both null and NOT_APPLICABLE hide the button through setInvisible.
                null,
                FollowingState.NOT_APPLICABLE -> setInvisible()

                FollowingState.NOT_FOLLOWED_BY_ME -> {
                    setVisible()
                    setText(R.string.follow_button)
                    background.setTint(notFollowedByMeColor)
                }

                // Each visible branch sets both the text and the tint, so nothing from the
                // previous state stays on the button.
                FollowingState.FOLLOWED_BY_ME -> {
                    setVisible()
                    setText(R.string.unfollow_button)
                    background.setTint(Color.GRAY)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the children are inflated, so the photo view can be found here. It turns off
        // the photo's own follow display.
        findViewById<NewUserPhotoView>(R.id.newUserPhotoView).showFollowState = false
    }
}
