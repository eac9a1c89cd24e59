/*
 * Analytics event for an attempt to display a notification, built from common, notification and
 * caller-supplied timestamp attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification

data class NotificationDisplayAttempt(private val notification: Notification, private val timestamp: Long) : AnalyticsEvent {

    override val name = "notification_display_attempt"

    override val attributes = commonAttributes() + attributes(notification) + timestampAttributes(timestamp)

}
