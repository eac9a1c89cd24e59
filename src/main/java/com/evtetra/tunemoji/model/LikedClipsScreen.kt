/*
 * A Screen subtype whose only state is a userId string, compared by value.
 */
package com.evtetra.tunemoji.model

data class LikedClipsScreen(
    val userId: String
) : Screen()
