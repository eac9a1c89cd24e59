/*
 * Shows one liked clip as a card: the thumbnail area is sized from the clip's dimensions, the
 * thumbnail is loaded, and a like mark appears only for clips the current user liked.
 */
package com.evtetra.tunemoji.destinations.profile.likes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setHeightRatio
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.LikeState
import com.google.android.material.card.MaterialCardView
import kotlinx.android.synthetic.main.liked_clip_view.view.*

class LikedClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Bind views with data which is just set
     */
    fun setClip(clip: Clip) {

        // The height ratio is set from the clip's dimensions before the image loads, so each card
        // is sized per clip.
        constraintLayout.setHeightRatio(thumbnailImageView, clip.dimensions)

        thumbnailImageView.load(clip.thumbnail)

        // GONE rather than INVISIBLE, so the mark takes no space for any other like state.
        likeImageView.visibility = if (clip.likeState == LikeState.LIKED_BY_ME)
            View.VISIBLE
        else
            View.GONE
    }

}
