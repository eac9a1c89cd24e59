/*
 * Records a notification being opened or dismissed as an analytics event and, for opens only,
 * turns the notification's action into a splash-screen request on a View passed in by the caller.
 * The View is given per call rather than held, so one handler can serve any implementer.
 */
package com.evtetra.tunemoji.feature.notifications

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.AnalyticsEvent
import com.evtetra.tunemoji.analytics.NotificationDismissed
import com.evtetra.tunemoji.analytics.NotificationOpened
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.DeepLinkNotificationAction
import com.evtetra.tunemoji.model.Notification
import com.evtetra.tunemoji.model.NotificationAction
import com.evtetra.tunemoji.model.OpenAppNotificationAction

class NotificationHandler(private val analytics: Analytics) {

    fun handleNotification(view: View, notification: Notification, isDismiss: Boolean) {
        // Both event types carry the wall-clock time of this call.
        val analyticsEvent: AnalyticsEvent = if (isDismiss) {
            NotificationDismissed(notification, System.currentTimeMillis())
        } else {
            NotificationOpened(notification, System.currentTimeMillis())
        }

        analytics.sendEvent(analyticsEvent)
        // The event is sent before any navigation, and a dismissal never reaches the View.
        if (!isDismiss) handleNotificationAction(view, notification.notificationAction)
    }

    interface View {
        fun displaySplash()
        fun displaySplash(deepLink: DeepLink)
    }

    private fun handleNotificationAction(view: View, notificationAction: NotificationAction) {
        when (notificationAction) {
            OpenAppNotificationAction -> view.displaySplash()

            is DeepLinkNotificationAction -> view.displaySplash(notificationAction.deepLink)
        }
    }

}
