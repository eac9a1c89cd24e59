/*
 * Describes a notification-opened analytics event whose attributes merge shared, notification and
 * timestamp entries into one string map.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification

data class NotificationOpened(private val notification: Notification, private val timestamp: Long): AnalyticsEvent {
    override val name: String = "notification_opened"

    /**
     * Evaluated once at construction; on a duplicate key the later map's value replaces the
     * earlier one.
     */
    override val attributes: Map<String, String> = commonAttributes() +
            notification.attributes() +
            timestamp.timestampAttributes()
}
