// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written from the
// app's calls. No push server: topic subscriptions are only kept, and a message reaches the app's
// service only when its onMessageReceived is called, as the system would.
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

/** The service push messages are delivered to, through [onMessageReceived]. */
open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/** A delivered push message: only its data payload. */
class RemoteMessage(val data: Map<String, String>)
