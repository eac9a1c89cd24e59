/*
 * Builds the explicit intents that route a notification's open or dismiss to
 * NotificationsIntentService, carrying the notification and a dismissed flag under the keys the
 * service reads back.
 */
@file:JvmName("NotificationsIntentServiceKt")

package com.evtetra.tunemoji.feature.notifications

import android.content.Context
import android.content.Intent
import com.evtetra.tunemoji.model.Notification

internal const val EXTRA_NOTIFICATION = "EXTRA_NOTIFICATION"
internal const val EXTRA_DISMISSED = "EXTRA_DISMISSED"

fun handleNotification(context: Context, notification: Notification): Intent {
    val intent = Intent(context, NotificationsIntentService::class.java)
    intent.putExtra(EXTRA_NOTIFICATION, notification)
    intent.putExtra(EXTRA_DISMISSED, false)
    // Intent.filterEquals ignores extras, so the differing action is what keeps an opened and a
    // dismissed intent for the same notification from comparing equal.
    intent.action = "opened"
    return intent
}

fun handleNotificationDismiss(context: Context, notification: Notification): Intent {
    val intent = Intent(context, NotificationsIntentService::class.java)
    intent.putExtra(EXTRA_NOTIFICATION, notification)
    intent.putExtra(EXTRA_DISMISSED, true)
    intent.action =
            "dismissed"
    return intent
}
