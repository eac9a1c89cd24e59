/*
 * Analytics event for a displayed notification that also reports what happened to its image.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Notification
import com.evtetra.tunemoji.model.UriImage

data class NotificationDisplayed(
        private val notification: Notification,
        private val imageShown: Boolean,
        private val timestamp: Long
) : AnalyticsEvent {

    override val name = "notification_displayed"

    override val attributes = commonAttributes() + attributes(notification) +
            Pair("image", when {
                imageShown -> "shown"
                notification.image is UriImage && !imageShown -> "failed"
                else -> "none"
            }) +
            timestampAttributes(timestamp)

}
