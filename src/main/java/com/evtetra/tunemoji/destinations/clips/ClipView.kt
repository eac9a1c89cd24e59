/*
 * A list row that lays a clip's thumbnail over its player view, both sized to the clip's
 * dimensions, with mute and loading indicators. setClip binds a clip. showPlaying fades the
 * thumbnail out to uncover the player, and showStopped brings it back.
 */
package com.evtetra.tunemoji.destinations.clips

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setRatio
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.model.Clip
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.android.synthetic.main.clip_view.view.*
import kotlin.jvm.JvmOverloads

class ClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Reading this before the first setClip throws, because the field is lateinit.
     */
    lateinit var clip: Clip
        private set

    fun setClip(clip: Clip, isMuted: Boolean) {
        this.clip = clip

        // Rows are recycled, so any fade still running from the previous clip is cancelled and the
        // thumbnail is made fully opaque before the new one loads.
        thumbnailImageView.animate().cancel()
        thumbnailImageView.alpha = 1f
        clipContainerConstraintLayout.setRatio(thumbnailImageView, clip.dimensions)
        // Both views get the same ratio, so the thumbnail covers exactly the area where the video
        // plays.
        clipContainerConstraintLayout.setRatio(playerView, clip.dimensions)
        thumbnailImageView.load(clip.thumbnail)
        setMuted(isMuted)
    }

    fun showPlaying() {
        thumbnailImageView.animate().alpha(0f)
    }

    fun showStopped() {
        thumbnailImageView.animate().cancel()
        thumbnailImageView.alpha = 1f
    }

    fun setMuted(isMuted: Boolean) {
        muteImageView.visibility = if (isMuted) VISIBLE else GONE
    }

    fun showLoading() {
        progressBar.setVisible()
    }

    fun hideLoading() {
        progressBar.setGone()
    }

    fun getPlayerView(): PlayerView {
        return findViewById(R.id.playerView)
    }
}
