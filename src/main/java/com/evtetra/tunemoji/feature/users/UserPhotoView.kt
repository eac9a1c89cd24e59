/*
 * Shows a user's profile picture and a verified badge, reloading the picture only when the photo
 * differs from the last one set, so repeated updates for the same user skip the load.
 */
package com.evtetra.tunemoji.feature.users

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.loadProfilePicture
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserStatus

class UserPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var currentPhoto: Image? = null

    fun setUser(user: User) {
        // Uses equals; the first call loads unless the photo equals null.
        if (currentPhoto != user.photo) {
            findViewById<ImageView>(R.id.photoImageView).loadProfilePicture(user.photo)
        }
        currentPhoto = user.photo

        // Any status other than VERIFIED removes the badge from layout.
        findViewById<ImageView>(R.id.verifiedImageView).visibility =
            if (user.status == UserStatus.VERIFIED) VISIBLE else GONE
    }
}
