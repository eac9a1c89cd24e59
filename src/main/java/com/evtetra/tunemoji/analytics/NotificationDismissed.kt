/*
 * Analytics event for a dismissed notification, built from common, notification and timestamp
 * attributes, with the timestamp given by the caller.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification

data class NotificationDismissed(private val notification: Notification, private val timestamp: Long) : AnalyticsEvent {

    override val name = "notification_dismissed"

    override val attributes = commonAttributes() + attributes(notification) + timestampAttributes(timestamp)

}
