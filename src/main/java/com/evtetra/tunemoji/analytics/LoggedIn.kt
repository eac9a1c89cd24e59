/*
 * Login event that adds the given user ID as user_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

data class LoggedIn(private val userId: String) : AnalyticsEvent {
  override val name = "user_login_completed"
  override val attributes = commonAttributes() + mapOf("user_id" to userId)
}
