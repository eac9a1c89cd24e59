/*
 * Android service that takes the opened or dismissed intents built in NotificationsIntentServiceKt
 * and hands them to NotificationHandler. It acts as the handler's View, so opens start the splash
 * activity. IntentService runs onHandleIntent on a worker thread, one intent at a time.
 */
package com.evtetra.tunemoji.feature.notifications

import android.app.IntentService
import android.content.Intent
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.feature.splash.startSplashActivity
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.NoNotification
import com.evtetra.tunemoji.model.Notification

class NotificationsIntentService : IntentService("NotificationsIntentService"),
    NotificationHandler.View {

    private val notificationHandler by lazy { provideNotificationHandler() }

    public override fun onHandleIntent(intent: Intent) {
        val notification: Notification = intent.getSerializableExtraAs(EXTRA_NOTIFICATION, NoNotification)
        // A missing flag defaults to true, so such an intent is logged as a dismissal and opens
        // nothing.
        val isDismissIntent = intent.getBooleanExtra(EXTRA_DISMISSED, true)

        notificationHandler.handleNotification(this, notification, isDismissIntent)
    }

    override fun displaySplash() = startSplashActivity()
    override fun displaySplash(deepLink: DeepLink) = startSplashActivity(deepLink)

}
