/*
 * Reports the followees screen, adding user_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

data class FolloweesScreenDisplayed(
    private val userId: String
) : ScreenDisplayed("followees", mapOf("user_id" to userId))
