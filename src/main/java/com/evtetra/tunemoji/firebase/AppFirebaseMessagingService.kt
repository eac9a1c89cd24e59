package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.feature.notifications.provideNotificationDisplayService
import com.evtetra.tunemoji.feature.notifications.provideNotificationParser
import com.evtetra.tunemoji.model.NoNotification
import com.evtetra.tunemoji.provideRxSchedulers
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Parses each message's data and shows the notification it holds, off the main thread, since
 * the display blocks on the user and the picture. A message holding no notification shows none.
 */
class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val notification = provideNotificationParser().parse(message.data)
        if (notification != NoNotification) {
            // A failed display is already reported to analytics by the display service.
            provideNotificationDisplayService().run(notification).subscribeOn(provideRxSchedulers().io).subscribe({}, {})
        }
    }
}
