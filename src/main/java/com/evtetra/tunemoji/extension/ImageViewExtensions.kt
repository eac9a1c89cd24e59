/*
 * Extension functions that pass an ImageView and an Image to ImageLoader.load, forwarding the
 * transform, the placeholder and error resource ids and an optional palette listener.
 * loadProfilePicture fixes the transform to a circle crop and the error drawable to the profile
 * error drawable.
 */
package com.evtetra.tunemoji.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.palette.graphics.Palette
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.ImageLoader.Transform
import com.evtetra.tunemoji.feature.ImageLoader.Transform.CIRCLE_CROP
import com.evtetra.tunemoji.feature.ImageLoader.Transform.NONE
import com.evtetra.tunemoji.model.Image

/**
 * Load with circle crop transformation and profile error drawable.
 */
fun ImageView.loadProfilePicture(image: Image) =
    load(image, CIRCLE_CROP, error = R.drawable.ic_profile_error)

/**
 * The options default to NONE or null, so a bare load(image) asks ImageLoader for an untransformed
 * image with no placeholder or error resource.
 */
fun ImageView.load(
  image: Image,
  transform: Transform = NONE,
  @DrawableRes placeholder: Int? = null,
  placeholderDrawable: Drawable? = null,
  @DrawableRes error: Int? = null,
  paletteAsyncListener: Palette.PaletteAsyncListener? = null
) = ImageLoader.load(
  imageView = this,
  image = image,
  transform = transform,
  placeholderResId = placeholder,
  errorResId = error,
  paletteAsyncListener = paletteAsyncListener
)
