/*
 * Decides whether this notification can show, using the app-wide switch and, from Android O, also
 * its channel's importance.
 */
package com.evtetra.tunemoji.extension

import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O

import androidx.core.app.NotificationManagerCompat

import com.evtetra.tunemoji.model.Notification

fun Notification.areNotificationsEnabled(context: Context): Boolean {
  val manager = NotificationManagerCompat.from(context)
  val areNotificationsEnabled = manager.areNotificationsEnabled()
  return if (SDK_INT >= O) {
    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    val notificationChannel = notificationManager.getNotificationChannel(this.notificationChannel.id)
    // A channel that has not been created yet counts as enabled; only importance NONE disables it.
    val channelEnabled =
      notificationChannel == null || notificationChannel.importance != IMPORTANCE_NONE
    areNotificationsEnabled && channelEnabled
  } else {
    // Before O there are no channels, so the app-wide switch decides alone.
    areNotificationsEnabled
  }
}
