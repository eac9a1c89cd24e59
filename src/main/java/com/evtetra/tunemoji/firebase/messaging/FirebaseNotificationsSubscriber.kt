/*
 * Subscribes this device to the Firebase Cloud Messaging topic for one user.
 */
package com.evtetra.tunemoji.firebase.messaging

import com.evtetra.tunemoji.model.AppUser
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseNotificationsSubscriber {
    fun subscribe(appUser: AppUser) {
        // The topic name is "user_" followed by the raw id, so id abc gives user_abc.
        FirebaseMessaging.getInstance().subscribeToTopic("user_${appUser.userId.id}")
    }
}
