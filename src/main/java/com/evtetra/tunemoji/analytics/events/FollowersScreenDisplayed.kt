/*
 * Reports the followers screen, adding user_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

data class FollowersScreenDisplayed(
    private val userId: String
) : ScreenDisplayed("followers", mapOf("user_id" to userId))
