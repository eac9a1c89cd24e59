/*
 * Serializable width and height with float aspect ratios both ways.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Size(val width: Int, val height: Int) : Serializable {
    /**
     * Size(200, 100) gives 0.5 here and 2.0 from widthAspect.
     */
    fun heightAspect() = height / width.toFloat()

    fun widthAspect() = width / height.toFloat()
}
