/*
 * Data-free notification action, used by NoNotification as its action.
 */
package com.evtetra.tunemoji.model

object OpenAppNotificationAction : NotificationAction()
