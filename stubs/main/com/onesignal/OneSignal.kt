// Stand-in for OneSignal (com.onesignal:OneSignal 3.x, the startInit builder API), written from the
// app's calls. No push service: it keeps the opened-notification handler given at init, so an
// open can be fed to it (OneSignal.notificationOpenedHandler), and records the tags it is sent.
package com.onesignal

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object OneSignal {

    enum class OSInFocusDisplayOption { None, InAppAlert, Notification }

    fun interface NotificationOpenedHandler {
        fun notificationOpened(result: OSNotificationOpenResult)
    }

    class Builder internal constructor(val context: Context) {
        var inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert
            private set
        var unsubscribeWhenNotificationsAreDisabled = false
            private set
        private var openedHandler: NotificationOpenedHandler? = null

        fun inFocusDisplaying(option: OSInFocusDisplayOption): Builder = apply { inFocusDisplayOption = option }

        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean): Builder =
            apply { unsubscribeWhenNotificationsAreDisabled = set }

        fun setNotificationOpenedHandler(handler: NotificationOpenedHandler): Builder = apply { openedHandler = handler }

        fun init() {
            settings = this
            notificationOpenedHandler = openedHandler
        }
    }

    /** The builder the app was last initialised with. */
    @JvmStatic
    @Volatile
    var settings: Builder? = null
        private set

    /** The handler given at init: a notification the user opens is passed to it. */
    @JvmStatic
    @Volatile
    var notificationOpenedHandler: NotificationOpenedHandler? = null
        private set

    /** Every tag sent, by key. */
    @JvmStatic
    val tags: MutableMap<String, String> = ConcurrentHashMap()

    @JvmStatic
    fun startInit(context: Context): Builder = Builder(context)

    @JvmStatic
    fun sendTag(key: String, value: String) {
        tags[key] = value
    }
}

class OSNotificationOpenResult(val notification: OSNotification)

class OSNotification(val payload: OSNotificationPayload)

class OSNotificationPayload(val launchURL: String?)
