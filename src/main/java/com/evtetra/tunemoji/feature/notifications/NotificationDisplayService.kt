/*
 * Shows one Notification as a system notification and reports the outcome to analytics, wrapped in
 * a Single that runs its work again for each subscriber. Every run first records an attempt. If
 * notifications are enabled, it builds content and delete PendingIntents, makes sure the channel
 * exists, resolves personalised text, optionally loads a picture, posts the notification and
 * records whether an image was shown. Otherwise it records NOTIFICATIONS_DISABLED. An exception
 * inside the create block becomes the Single's error and is recorded with reason ERROR. Both the
 * user lookup and the image load block the thread, so the Single must be subscribed to off the
 * main thread.
 */
package com.evtetra.tunemoji.feature.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.NotificationDisplayAttempt
import com.evtetra.tunemoji.analytics.NotificationDisplayed
import com.evtetra.tunemoji.analytics.NotificationNotDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.extension.areNotificationsEnabled
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Notification
import com.evtetra.tunemoji.model.UriImage
import io.reactivex.Single

class NotificationDisplayService(
        val context: Context,
        private val getAppUser: () -> Single<AppUser>
) : DataService<Notification, Unit> {

    private val analytics: Analytics by lazy { provideAnalytics() }
    private val notificationManager by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * defer means nothing happens until subscription, and each subscription sends its own
     * analytics events with fresh timestamps.
     */
    override fun run(parameter: Notification): Single<Unit> = Single.defer {
        Single.create<Unit> {

            analytics.sendEvent(NotificationDisplayAttempt(parameter, System.currentTimeMillis()))

            if (parameter.areNotificationsEnabled(context)) {
                val intent = handleNotification(context, parameter)
                val dismissIntent = handleNotificationDismiss(context, parameter)
                // The request code is derived from the tag and the channel ordinal. The same pair
                // gives the same code, so FLAG_UPDATE_CURRENT updates the earlier PendingIntent's
                // extras instead of adding another.
                val requestCode = "${parameter.notificationTag}:${parameter.notificationChannel.ordinal}".hashCode()
                val pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val deleteIntent = PendingIntent.getService(context, requestCode, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                // On Android O and later the channel has to exist before notify is called, so it
                // is prepared before the builder uses its id.
                val channelId = prepareNotificationChannel(context, parameter.notificationChannel)
                val builder = NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title(parameter))
                        .setContentText(message(parameter))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deleteIntent)
                        .setChannelId(channelId)
                        .setColorized(true)
                        .setColor(ContextCompat.getColor(context, R.color.accent))
                        .setAutoCancel(true)

                // This can block while Glide downloads the image, and it returns null when there
                // is no UriImage or the download fails.
                val bitmap = bitmap(parameter)

                // The big picture style and large icon are only set when a bitmap loaded. Without
                // one, the notification shows only its title and text.
                bitmap?.let {
                    builder.setStyle(NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(message(parameter))
                    )
                    builder.setLargeIcon(bitmap)
                }

                // The tag and the channel ordinal together form the notification's identity, so a
                // later notification with the same pair replaces this one.
                notificationManager.notify(parameter.notificationTag, parameter.notificationChannel.ordinal, builder.build())

                analytics.sendEvent(NotificationDisplayed(parameter, bitmap != null, System.currentTimeMillis()))

            } else {
                analytics.sendEvent(NotificationNotDisplayed(
                        parameter,
                        NotificationNotDisplayed.Reason.NOTIFICATIONS_DISABLED,
                        System.currentTimeMillis()))
            }

            // Success is emitted in both branches, so a skipped notification does not count as an
            // error.
            it.onSuccess(Unit)
        }
    }.doOnError { analytics.sendEvent(NotificationNotDisplayed(parameter, NotificationNotDisplayed.Reason.ERROR, System.currentTimeMillis(), it)) }

    // "%name" in the personal text is replaced with the user's name; without a name the plain text is used
    private fun title(notification: Notification): String {
        // A personal title without "%name" is never used, because the user name stays null and the
        // code falls back to title, then to the app name. The replacement ignores case, while the
        // contains check does not.
        val title = notification.personalTitle
        val userName = if (title?.contains("%name") == true) getAppUser().blockingGet().name else null
        return if (userName.isNullOrBlank()) notification.title ?: context.getString(R.string.app_name) else title!!.replace("%name", userName!!, true)
    }

    /**
     * Same rule as title: the personal message is only used when it contains "%name" and the
     * user's name is not blank. Otherwise it falls back to message, then to the
     * notification_message string.
     */
    private fun message(notification: Notification): String {
        val message = notification.personalMessage
        val userName = if (message?.contains("%name") == true) getAppUser().blockingGet().name else null
        return if (userName.isNullOrBlank()) notification.message ?: context.getString(R.string.notification_message) else message!!.replace("%name", userName!!, true)
    }

    /**
     * The load runs synchronously through submit().get(). Any exception is logged and turned into
     * null, so a failed download never stops the notification from being posted.
     */
    private fun bitmap(notification: Notification): Bitmap? = (notification.image as? UriImage)?.let {
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(it.uri)
                    .submit().get()
        } catch (e: Exception) {
            Log.e("Notification", "Image download failed", e)
            null
        }
    }
}
