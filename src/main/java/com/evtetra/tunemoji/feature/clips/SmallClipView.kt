/*
 * A card view that shows a clip's thumbnail, sized from the clip's dimensions, with a like marker
 * only for clips the current user liked.
 */
package com.evtetra.tunemoji.feature.clips

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setHeightRatio
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.LikeState
import com.google.android.material.card.MaterialCardView

class SmallClipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr), ClipView {

    override fun setClip(clip: Clip) {
        // Sizing uses clip.dimensions before the image loads. The views are looked up by id on
        // every call, so the card's content must contain these ids.
        findViewById<ConstraintLayout>(R.id.constraintLayout)
                .setHeightRatio(findViewById<ImageView>(R.id.thumbnailImageView), clip.dimensions)
        findViewById<ImageView>(R.id.thumbnailImageView).load(clip.thumbnail)
        // The marker is GONE for every like state other than LIKED_BY_ME.
        findViewById<ImageView>(R.id.likeImageView).isVisible = clip.likeState == LikeState.LIKED_BY_ME
    }

}
