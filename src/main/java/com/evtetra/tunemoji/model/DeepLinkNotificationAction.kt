/*
 * Notification action variant whose only data is the deep link it carries.
 */
package com.evtetra.tunemoji.model

data class DeepLinkNotificationAction(val deepLink: DeepLink) : NotificationAction()
