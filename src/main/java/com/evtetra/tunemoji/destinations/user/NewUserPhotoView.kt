package com.evtetra.tunemoji.destinations.user

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.loadProfilePicture
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserStatus
import com.evtetra.tunemoji.model.noImage
import com.google.android.material.card.MaterialCardView

class NewUserPhotoView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * currentPhoto and photoLoaded together let setUser skip reloading an unchanged photo;
   * photoLoaded forces the first load even when the photo is null and so already equals
   * currentPhoto.
   */
  private var currentPhoto: Image? = null
  private var photoLoaded = false

  var showFollowState: Boolean = true

  private val photoContainer: MaterialCardView
    get() = findViewById(R.id.photoContainer)

  private val followContainer: MaterialCardView
    get() = findViewById(R.id.followContainer)

  private val verifiedContainer: MaterialCardView
    get() = findViewById(R.id.verifiedContainer)

  private val photoImageView: ImageView
    get() = findViewById(R.id.photoImageView)

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // A corner radius of half the measured height turns a square card into a circle.
    photoContainer.radius = photoContainer.measuredHeight / 2f
    followContainer.radius = followContainer.measuredHeight / 2f
  }

  fun setUser(user: User?) {
    // A null user, or a user with no photo, loads noImage.
    if (!photoLoaded || currentPhoto != user?.photo) {
      photoImageView.loadProfilePicture(user?.photo ?: noImage)
      photoLoaded = true
    }

    currentPhoto = user?.photo

    followContainer.isVisible = showFollowState && user?.followingState == FollowingState.NOT_FOLLOWED_BY_ME
    verifiedContainer.isVisible = !showFollowState && (user?.status ?: null) == UserStatus.VERIFIED
  }
}
