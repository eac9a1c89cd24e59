/*
 * Null-object notification with no title or message, the NONE channel, noImage and the open-app
 * action.
 */
package com.evtetra.tunemoji.model

object NoNotification : Notification() {
    override val message = null
    override val title = null
    override val notificationTag = ""
    override val personalTitle = null
    override val personalMessage = null
    override val notificationChannel = NotificationChannel.NONE
    override val image = noImage
    override val notificationAction = OpenAppNotificationAction
}
