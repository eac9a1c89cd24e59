/*
 * Shows one uploaded clip as a grid cell, with a thumbnail sized from the clip's dimensions and
 * its play, send and like counts as readable text.
 */
package com.evtetra.tunemoji.destinations.profile.uploads

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtetra.tunemoji.extension.asHumanReadable
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setHeightRatio
import com.evtetra.tunemoji.model.Clip

import kotlinx.android.synthetic.main.uploaded_clip_view.view.*

class UploadedClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setClip(clip: Clip) {
        // Applies the clip's dimensions to the thumbnail's height ratio within the layout, so cell
        // heights can differ from clip to clip in the grid.
        constraintLayout.setHeightRatio(thumbnailImageView, clip.dimensions)
        thumbnailImageView.load(clip.thumbnail)
        playsTextView.text = clip.playCount.asHumanReadable()
        sendsTextView.text = clip.sendCount.asHumanReadable()
        likesTextView.text = clip.likeCount.asHumanReadable()
    }
}
