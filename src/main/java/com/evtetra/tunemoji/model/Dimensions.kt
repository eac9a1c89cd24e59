/*
 * Holds width and height; for 200x100, heightAspect gives 0.5 and widthAspect gives 2.0, using
 * float division.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Dimensions(val width : Int, val height : Int) : Serializable {
    fun heightAspect() = height.toFloat() / width

    fun widthAspect() = width.toFloat() / height
}
