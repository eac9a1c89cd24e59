/*
 * Card view for a user photo whose corner radius follows its height. Its child image view shows
 * the photo, with the launcher icon as the placeholder.
 */
package com.evtetra.tunemoji.feature.user

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.model.Image

class UserPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius is half the height, so a view 100 by 100 px shows as a circle and a wider
        // view shows as a pill.
        radius = h / 2f
    }

    fun initialize(photo: Image) {
        // Expects a child view with id photoImageView.
        findViewById<ImageView>(R.id.photoImageView).load(photo, placeholder = R.mipmap.ic_launcher)
    }
}
