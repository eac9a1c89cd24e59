// Stand-in for FirebaseApp (firebase-common), written for the other Firebase stand-ins in stubs/:
// the app itself never names it.
package com.google.firebase

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * The running app's Firebase: it holds one instance of each Firebase service, so every getInstance()
 * of the app gets the same one. The real SDK learns the Application from a content provider that
 * its manifest adds; this stand-in asks the running process for it, and starts afresh when the
 * process runs a new Application (as a test runner does for each test).
 */
internal class FirebaseApp private constructor(val applicationContext: Context) {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> service(type: Class<T>, create: (Context) -> T): T =
        services.getOrPut(type) { create(applicationContext) } as T

    companion object {
        private var current: FirebaseApp? = null

        @Synchronized
        fun getInstance(): FirebaseApp {
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Context
            return current?.takeIf { it.applicationContext === application }
                ?: FirebaseApp(application).also { current = it }
        }
    }
}
