/*
 * Declares a single hook for subscribing an app user to notifications.
 */
package com.evtetra.tunemoji.feature.user

import com.evtetra.tunemoji.model.AppUser

interface NotificationsSubscriber {

    fun subscribeToNotifications(appUser: AppUser)
}
