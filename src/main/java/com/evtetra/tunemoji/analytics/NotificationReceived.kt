/*
 * Describes a notification-received analytics event that adds whether notifications were enabled
 * to the shared, notification and timestamp attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification

data class NotificationReceived(private val notification: Notification,
                                private val notificationsEnabled: Boolean,
                                private val timestamp: Long): AnalyticsEvent {
    override val name: String = "notification_received"

    /**
     * Values are typed Any because the enabled flag stays a Boolean instead of becoming a string.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            notification.attributes() +
            ("notifications_enabled" to notificationsEnabled) +
            timestamp.timestampAttributes()
}
