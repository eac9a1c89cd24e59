/*
 * Gson model for a competition's assets. It holds optional targeting lists, a title and three
 * images.
 */
package com.evtetra.tunemoji.network.retrofit.firebase.model

data class GsonAssets(
    val countries: List<String>?,
    val languages: List<String>?,
    val title: String?,

    val big_feed_image: GsonImage?,
    val small_feed_image: GsonImage?,
    val explanation_image: GsonImage?
)
