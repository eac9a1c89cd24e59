// Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics), written from
// the app's calls: it records what it is given, so a test can read it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    class Event(val name: String, val params: Bundle?)

    /** Every event logged, oldest first. */
    val events: MutableList<Event> = CopyOnWriteArrayList()

    @Volatile
    var userId: String? = null
        private set

    val userProperties: MutableMap<String, String> = ConcurrentHashMap()

    fun logEvent(name: String, params: Bundle?) {
        events += Event(name, params)
    }

    fun setUserId(id: String?) {
        userId = id
    }

    /** A null value clears the property. */
    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            FirebaseApp.getInstance().service(FirebaseAnalytics::class.java) { FirebaseAnalytics() }
    }
}
