/*
 * Video URL with its width and height, filled from the Upload's visual dimensions.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class Video(val url: String, val width: Int, val height: Int)
