/*
 * Makes sure a notification channel exists for a channel type and returns that channel's id for
 * use in notification builders. The NotificationChannel and Context overloads each resolve one
 * more input and pass it on, ending in the NotificationManager version, which does the actual
 * work.
 */
@file:JvmName("NotificationDisplayServiceKt")

package com.evtetra.tunemoji.feature.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evtetra.tunemoji.firebase.NotificationChannelType
import com.evtetra.tunemoji.firebase.getNotificationChannelType
import com.evtetra.tunemoji.model.NotificationChannel

fun prepareNotificationChannel(context: Context, notificationChannel: NotificationChannel): String =
        prepareNotificationChannel(context, notificationChannel.getNotificationChannelType())

fun prepareNotificationChannel(context: Context, notificationChannelType: NotificationChannelType): String =
        prepareNotificationChannel(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager, notificationChannelType)

/**
 * Before Android O there are no channels, so the id is simply returned. NotificationCompat ignores
 * channel ids on those versions.
 */
fun prepareNotificationChannel(notificationManager: NotificationManager, notificationChannelType: NotificationChannelType): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The channel is only created when no channel with this id exists yet. An existing channel
        // is left as it is, so a changed title or importance in the type does not reach it here.
        if (notificationManager.notificationChannels.firstOrNull { it.id == notificationChannelType.notificationChannel.id } == null) {
            notificationManager.createNotificationChannel(android.app.NotificationChannel(
                    notificationChannelType.notificationChannel.id,
                    notificationChannelType.title,
                    notificationChannelType.importance))
        }
    }

    // The id is returned on every API level, so callers can pass it to a builder without checking
    // the version.
    return notificationChannelType.notificationChannel.id
}
