/*
 * Stateless singleton event whose attributes are only the common ones.
 */
package com.evtetra.tunemoji.analytics

object CreatorStarted : AnalyticsEvent {

  override val name = "creator_started"
  override val attributes = commonAttributes()
}
