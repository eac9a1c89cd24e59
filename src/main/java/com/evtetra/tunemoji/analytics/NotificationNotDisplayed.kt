/*
 * Analytics event for a notification that was not shown, recording the reason as its enum name,
 * for example FAILED_TO_LOAD_IMAGE.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification

data class NotificationNotDisplayed(
        private val notification: Notification,
        private val reason: Reason,
        private val timestamp: Long,
        private val error: Throwable? = null
) : AnalyticsEvent {

    enum class Reason {
        NOTIFICATIONS_DISABLED,
        FAILED_TO_LOAD_IMAGE,
        ERROR
    }

    override val name = "notification_not_displayed"

    override val attributes = commonAttributes() + attributes(notification) +
            Pair("reason", reason.name) +
            timestampAttributes(timestamp) +
            if (error != null) attributes(error) else emptyMap()

}
