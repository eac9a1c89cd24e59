/*
 * Follow event whose attributes add the followee's id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

data class UserFollowed(private val followeeUserId: String) : AnalyticsEvent {
    override val name = "user_followed"
    override val attributes = commonAttributes() + ("followee_user_id" to followeeUserId)
}
