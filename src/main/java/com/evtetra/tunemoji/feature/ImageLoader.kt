/*
 * Loads any supported Image model into an ImageView through Glide with a cross-fade, and skips the
 * load entirely when the view's activity is already destroyed. Options are layered onto a single
 * request builder: an optional transform, placeholders, an error image and, if a palette listener
 * is given, a request listener. getModel maps each Image subtype to a model Glide can load and
 * throws for any other subtype.
 */
package com.evtetra.tunemoji.feature

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.evtetra.tunemoji.extension.activity
import com.evtetra.tunemoji.model.DrawableImage
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.ResourceGif
import com.evtetra.tunemoji.model.ResourceImage
import com.evtetra.tunemoji.model.UriGif
import com.evtetra.tunemoji.model.UriImage

object ImageLoader {

    fun load(
        imageView: ImageView,
        image: Image,
        transform: Transform = Transform.NONE,
        @DrawableRes placeholderResId: Int? = null,
        placeholderDrawable: Drawable? = null,
        @DrawableRes errorResId: Int? = null,
        paletteAsyncListener: Palette.PaletteAsyncListener? = null
    ) {
        // Returning early means nothing is loaded or cleared on the view in this case, and
        // getModel is never reached.
        if (isActivityDestroyed(imageView)) {
            return
        }

        val request = glide(imageView)
            .load(getModel(image))
            .transition(DrawableTransitionOptions.withCrossFade())

        when (transform) {
            Transform.CENTER_CROP -> request.apply(RequestOptions.centerCropTransform())
            Transform.CENTER_INSIDE -> request.apply(RequestOptions.centerInsideTransform())
            Transform.CIRCLE_CROP -> request.apply(RequestOptions.circleCropTransform())
            Transform.FIT_CENTER -> request.apply(RequestOptions.fitCenterTransform())
            Transform.NONE -> {
            }
        }
        placeholderResId?.let { request.apply(RequestOptions.placeholderOf(it)) }
        placeholderDrawable?.let { request.apply(RequestOptions.placeholderOf(it)) }
        errorResId?.let { request.apply(RequestOptions.errorOf(it)) }
        paletteAsyncListener?.let {
            request.listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    drawable: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only bitmap-backed results produce a palette, so for a GIF or other drawable
                    // the palette listener is never called.
                    if (drawable is BitmapDrawable) {
                        // generate with a listener works asynchronously and reports back later,
                        // not before this method returns.
                        Palette.from(drawable.bitmap).generate(it)
                    }
                    // Returning false lets Glide still put the drawable into the view; true would
                    // stop that.
                    return false
                }

                // Returning false keeps Glide's normal failure handling, so the error image set
                // above still shows.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ) = false
            })
        }
        request.into(imageView)
    }

    enum class Transform {
        NONE,
        CENTER_CROP,
        CENTER_INSIDE,
        CIRCLE_CROP,
        FIT_CENTER
    }

    /**
     * Each new Image subtype needs a branch here, or loading it throws IllegalArgumentException.
     */
    private fun getModel(image: Image): Any? = when (image) {
        is UriImage -> image.uri
        is UriGif -> image.uri
        is ResourceGif -> image.resId
        is ResourceImage -> image.resId
        is DrawableImage -> image.drawable
        else -> throw IllegalArgumentException("Image $image is not supported")
    }

    private fun glide(imageView: ImageView) = Glide.with(imageView.context)

    private fun isActivityDestroyed(imageView: ImageView) = imageView.activity().isDestroyed
}
