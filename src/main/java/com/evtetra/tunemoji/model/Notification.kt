/*
 * Sealed Serializable base fixing the fields each notification supplies; LocalyticsNotification
 * fills them from a payload, NoNotification with empty defaults.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class Notification : Serializable {
    abstract val message: String?
    abstract val title: String?
    abstract val notificationTag: String
    abstract val personalTitle: String?
    abstract val personalMessage: String?
    abstract val notificationChannel: NotificationChannel
    abstract val image: Image
    abstract val notificationAction: NotificationAction
}
