// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, the API with getToken and
// FirebaseInstanceIdService), written from the app's calls. No push server: the token is made up.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.FirebaseApp
import java.util.UUID

/** Issues one made-up push token per app install. */
class FirebaseInstanceId private constructor() {

    val token: String? = "iid-token-${UUID.randomUUID()}"

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseInstanceId =
            FirebaseApp.getInstance().service(FirebaseInstanceId::class.java) { FirebaseInstanceId() }
    }
}

/** The service the system starts when the token changes; subclasses hear it in onTokenRefresh. */
open class FirebaseInstanceIdService : Service() {

    open fun onTokenRefresh() {}

    override fun onBind(intent: Intent?): IBinder? = null
}
