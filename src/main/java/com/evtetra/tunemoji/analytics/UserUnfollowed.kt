/*
 * Unfollow event whose attributes add the followee's id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

data class UserUnfollowed(private val followeeUserId: String) : AnalyticsEvent {
    override val name = "user_unfollowed"
    override val attributes = commonAttributes() + ("followee_user_id" to followeeUserId)
}
