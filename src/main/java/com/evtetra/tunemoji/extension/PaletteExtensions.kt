/*
 * Chooses a card background color: dominant swatch first, then light vibrant, muted and vibrant,
 * then the default, which a null palette always gets.
 */
package com.evtetra.tunemoji.extension

import androidx.palette.graphics.Palette

fun Palette?.getCardBackgroundColor(defaultColor: Int): Int {
    val dominantSwatch = this?.dominantSwatch
    val darkSwatch = if (this != null && dominantSwatch != null) {
        dominantSwatch.rgb
    } else {
        this?.lightVibrantSwatch?.rgb
    } ?: this?.mutedSwatch?.rgb

    return darkSwatch
          ?: this?.vibrantSwatch?.rgb
          ?: defaultColor
}
