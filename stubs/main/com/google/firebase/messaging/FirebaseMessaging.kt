// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written from the
// app's calls. No push server: topic subscriptions are only kept.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArraySet

class FirebaseMessaging private constructor() {

    /** The topics this app is subscribed to. */
    val topics: MutableSet<String> = CopyOnWriteArraySet()

    fun subscribeToTopic(topic: String) {
        topics += topic
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging =
            FirebaseApp.getInstance().service(FirebaseMessaging::class.java) { FirebaseMessaging() }
    }
}

/** The service push messages are delivered to; none arrive here. */
open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
