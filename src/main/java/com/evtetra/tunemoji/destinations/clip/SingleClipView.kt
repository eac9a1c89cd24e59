/*
 * Shows one clip as a thumbnail laid over a video player, with the author's photo and name, follow
 * and like controls, a mute icon and action buttons. A hosting screen passes in behavior through
 * the listener properties and the set...Listener methods. It supplies data with setClip and
 * setMediaUri, then drives playback with play, stop and setVolume. Playback events come back
 * through the one event listener installed in onFinishInflate: playing fades the thumbnail out and
 * notifies playListener, stopping or failing fades it back in, and each loop is passed to
 * loopListener. Every method finds its child views by id, so the layout's children must already be
 * inflated.
 */
package com.evtetra.tunemoji.destinations.clip

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.clip.options.ClipOptionsViewModel.ClipOption
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.getString
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setRatio
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.extension.showSimplePopupList
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.clips.ClipView
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler2
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler2.PlayerEventListener
import com.evtetra.tunemoji.feature.users.UserPhotoView
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.LikeState
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton

class SingleClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ClipView {

    /**
     * Invoked each time the handler reports that media is playing, right after the thumbnail fade
     * starts; while null, nothing outside is told.
     */
    var playListener: (() -> Unit)? = null

    /**
     * Receives the loop count that the handler passes to onMediaLooped.
     */
    var loopListener: ((Int) -> Unit)? = null

    /**
     * Receives the option the user tapped in the popup built by showClipOptions.
     */
    var clipOptionListener: ((ClipOption) -> Unit)? = null

    /**
     * Lazy, so the handler is created on first use, normally in onFinishInflate, where its player
     * view is attached.
     */
    private val exoPlayerHandler by lazy {
        ExoPlayerHandler2(view = this)
    }

    /**
     * Resolved from the theme once, on the first NOT_FOLLOWED_BY_ME state; followedByMeColor works
     * the same way for FOLLOWED_BY_ME.
     */
    private val notFollowedByMeColor by lazy {
        ColorStateList.valueOf(getColorFromTheme(R.attr.colorAccent))
    }

    private val followedByMeColor by lazy {
        ColorStateList.valueOf(getColorFromTheme(R.attr.colorAccentSecondary))
    }

    /**
     * Shows the throwable passed to onMediaFailed.
     */
    private val errorDisplayer by lazy {
        ErrorDisplayer(view = this)
    }

    /**
     * Runs after the children exist, so playerView can be found here; the listener set below is
     * the only route from playback events to this view and its public listeners.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        exoPlayerHandler.setPlayerView(playerView = findViewById<PlayerView>(R.id.playerView))
        exoPlayerHandler.listener = (
            object : PlayerEventListener {
                override fun onMediaPrepared() {
                    super.onMediaPrepared()
                }

                override fun onMediaPlaying() {
                    // Hides the thumbnail while media plays; onMediaStopped brings it back to full
                    // opacity.
                    findViewById<ImageView>(R.id.thumbnailImageView).animate()
                        .alpha(0f)
                    playListener?.invoke()
                }

                override fun onMediaLooped(loopCount: Int) {
                    super.onMediaLooped(loopCount)
                    loopListener?.invoke(loopCount)
                }

                override fun onMediaStopped() {
                    findViewById<ImageView>(R.id.thumbnailImageView).animate()
                        .alpha(1f)
                }

                override fun onMediaFailed(throwable: Throwable) {
                    super.onMediaFailed(throwable)
                    // Reuses the stop path, so a failed clip shows its thumbnail again before the
                    // error is displayed.
                    onMediaStopped()
                    errorDisplayer.show(throwable = throwable)
                }
            }
        )
    }

    /**
     * The thumbnail and the player get the same ratio from clip.dimensions, so both fill the same
     * area.
     */
    override fun setClip(clip: Clip) {
        findViewById<ConstraintLayout>(R.id.constraintLayout).setRatio(
            view = findViewById<ImageView>(R.id.thumbnailImageView),
            dimensions = clip.dimensions
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout).setRatio(
            view = findViewById<PlayerView>(R.id.playerView),
            dimensions = clip.dimensions
        )
        findViewById<UserPhotoView>(R.id.userPhotoView).setUser(user = clip.author)
        findViewById<TextView>(R.id.usernameTextView).text = clip.authorUsername
        setFollowingState(followingState = clip.authorFollowingState)
        setLikeState(clip.likeState)
        findViewById<ImageView>(R.id.thumbnailImageView).load(image = clip.thumbnail)
        // Each call replaces the previous click listener, so the button opens comments for the
        // clip set most recently.
        findViewById<ImageButton>(R.id.commentsButton).setOnClickListener {
            findNavController().navigate(
                SingleClipFragmentDirections.showComments(
                    clipId = clip.clipId
                )
            )
        }
    }

    /**
     * Like the other setters below, this replaces any listener already set on that view.
     */
    fun setToggleFollowListener(listener: (View) -> Unit) {
        findViewById<MaterialButton>(R.id.followButton).setOnClickListener(listener)
    }

    fun setSendListener(listener: (View) -> Unit) {
        findViewById<ImageButton>(R.id.sendButton).setOnClickListener(listener)
    }

    fun setStatsListener(listener: (View) -> Unit) {
        findViewById<ImageButton>(R.id.statsButton).setOnClickListener(listener)
    }

    fun setLikeListener(listener: (View) -> Unit) {
        findViewById<ImageButton>(R.id.likeButton).setOnClickListener(listener)
    }

    fun setMoreListener(listener: (View) -> Unit) {
        findViewById<ImageButton>(R.id.moreButton).setOnClickListener(listener)
    }

    fun setTogglePlayerListener(listener: (View) -> Unit) {
        findViewById<ImageView>(R.id.thumbnailImageView).setOnClickListener(listener)
    }

    /**
     * The photo and the name share one listener, so tapping either one does the same thing.
     */
    fun setProfileListener(listener: (View) -> Unit) {
        findViewById<UserPhotoView>(R.id.userPhotoView).setOnClickListener(listener)
        findViewById<TextView>(R.id.usernameTextView).setOnClickListener(listener)
    }

    fun setMediaUri(mediaUri: String) {
        exoPlayerHandler.setMediaUri(mediaUri = mediaUri)
    }

    fun play() {
        exoPlayerHandler.play()
    }

    /**
     * Stops playback and then releases the handler's player, in that order.
     */
    fun stop() {
        exoPlayerHandler.stop()
        exoPlayerHandler.release()
    }

    /**
     * Any volume above zero hides the mute icon, and zero or less shows it. For example, 0.5f
     * fades the icon out over 150 ms, while 0f makes it visible and then fades it in.
     */
    fun setVolume(volume: Float) {
        exoPlayerHandler.setVolume(volume = volume)
        if (volume > 0) {
            findViewById<ImageView>(R.id.muteImageView).animate()
                .alpha(0f)
                .setDuration(150L)
                .withEndAction {
                    // setGone waits for the fade to finish, so the icon leaves smoothly instead of
                    // disappearing at once.
                    findViewById<ImageView>(R.id.muteImageView).setGone()
                }
        } else {
            findViewById<ImageView>(R.id.muteImageView).animate()
                .alpha(1f)
                .setDuration(150L)
                .withStartAction {
                    // The icon is made visible before the fade starts, so the fade-in can actually
                    // be seen.
                    findViewById<ImageView>(R.id.muteImageView).setVisible()
                }
        }
    }

    fun showClipOptions(clipOptions: List<ClipOption>) {
        // Labels keep the order of clipOptions, so a popup index points back to the matching
        // option.
        val labels = clipOptions.map { option ->
            when (option) {
                is ClipOption.Delete -> getString(R.string.delete_clip_option)
                is ClipOption.Report -> getString(R.string.report_clip_option)
                is ClipOption.ReportReasonOption.ReportReasonBroken ->
                    getString(R.string.report_clip_broken)
                is ClipOption.ReportReasonOption.ReportReasonCopyright ->
                    getString(R.string.report_clip_copyright)
                is ClipOption.ReportReasonOption.ReportReasonInappropriate ->
                    getString(R.string.report_clip_inappropriate)
            }
        }
        // For example, with [Delete, Report], tapping the second label passes Report to
        // clipOptionListener.
        findViewById<ImageButton>(R.id.moreButton).showSimplePopupList(labels) { index: Int ->
            clipOptionListener?.invoke(clipOptions[index])
        }
    }

    private fun setFollowingState(followingState: FollowingState?) {
        // Null is treated like NOT_APPLICABLE: both the dot and the follow button are hidden.
        if (followingState == null) {
            findViewById<TextView>(R.id.dotTextView).setGone()
            findViewById<MaterialButton>(R.id.followButton).setGone()
        } else {
            when (followingState) {
                FollowingState.NOT_APPLICABLE -> {
                    findViewById<TextView>(R.id.dotTextView).setGone()
                    findViewById<MaterialButton>(R.id.followButton).setGone()
                }
                FollowingState.NOT_FOLLOWED_BY_ME -> {
                    findViewById<TextView>(R.id.dotTextView).setVisible()
                    // The button shows the follow text in the accent color here and the unfollow
                    // text in the secondary accent below. The click listener from
                    // setToggleFollowListener is not changed.
                    findViewById<MaterialButton>(R.id.followButton).apply {
                        setVisible()
                        setText(R.string.follow_button)
                        setTextColor(notFollowedByMeColor)
                    }
                }
                FollowingState.FOLLOWED_BY_ME -> {
                    findViewById<TextView>(R.id.dotTextView).setVisible()
                    findViewById<MaterialButton>(R.id.followButton).apply {
                        setVisible()
                        setText(R.string.unfollow_button)
                        setTextColor(followedByMeColor)
                    }
                }
            }
        }
    }

    private fun setLikeState(likeState: LikeState) {
        // Only the like button's selected flag changes; its click listener from setLikeListener
        // stays as it was.
        when (likeState) {
            LikeState.LIKED_BY_ME -> findViewById<ImageButton>(R.id.likeButton).isSelected = true
            LikeState.NOT_LIKED_BY_ME ->
                findViewById<ImageButton>(R.id.likeButton).isSelected = false
        }
    }
}
