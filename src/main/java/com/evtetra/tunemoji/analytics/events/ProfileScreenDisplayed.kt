/*
 * Reports screen_displayed_profile, adding user_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

data class ProfileScreenDisplayed(
    private val userId: String
) : ScreenDisplayed("profile", mapOf("user_id" to userId))
