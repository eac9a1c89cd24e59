/*
 * Image backed by an Android Drawable that always reports noSizeBytes and noDimensions.
 */
package com.evtetra.tunemoji.model

import android.graphics.drawable.Drawable

data class DrawableImage(val drawable: Drawable) : Image {
    override val size: Long = noSizeBytes
    override val dimensions: Dimensions = noDimensions
}
