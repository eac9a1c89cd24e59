// Stand-in for Facebook App Events (com.facebook.android:facebook-core, before v12), written from
// the app's calls: it records what it is given, so a test can read it.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import java.util.concurrent.CopyOnWriteArrayList

class AppEventsLogger private constructor() {

    class Event(val name: String, val params: Bundle?)

    fun logEvent(eventName: String, parameters: Bundle?) {
        events += Event(eventName, parameters)
    }

    companion object {
        /** Every event logged by any logger, oldest first. */
        @JvmStatic
        val events: MutableList<Event> = CopyOnWriteArrayList()

        @JvmStatic
        @Volatile
        var activatedApplication: Application? = null
            private set

        @JvmStatic
        @Volatile
        var pushRegistrationId: String? = null
            private set

        @JvmStatic
        @Volatile
        var userId: String? = null
            private set

        @JvmStatic
        @Volatile
        var userProperties: Bundle? = null
            private set

        @JvmStatic
        fun activateApp(application: Application) {
            activatedApplication = application
        }

        @JvmStatic
        fun setPushNotificationsRegistrationId(registrationId: String?) {
            pushRegistrationId = registrationId
        }

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()

        @JvmStatic
        fun setUserID(userID: String?) {
            userId = userID
        }

        /** Kept, then answered at once: there is no Graph API server here. */
        @JvmStatic
        fun updateUserProperties(parameters: Bundle, callback: GraphRequest.Callback) {
            userProperties = parameters
            callback.onCompleted(GraphResponse())
        }
    }
}
