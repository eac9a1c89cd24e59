/*
 * Feeds push data to AppFirebaseMessagingService and notification intents to
 * NotificationsIntentService. Results are checked through the shadow NotificationManager,
 * analytics events whose names start with notification_, started activities and local server
 * requests. A display message shows one notification, and its content intent, handed to the intent
 * service, opens the clip through the splash and the old home. An upload message shows nothing and
 * reloads the user's uploaded clips, and a dismiss is only counted. The last test checks that both
 * messaging services are declared and that a refreshed token reaches the Facebook SDK.
 */
package com.evtetra.tunemoji.feature.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.feature.splash.SplashActivity
import com.evtetra.tunemoji.feature.user.provideUploadedClipsSource
import com.evtetra.tunemoji.firebase.AppFirebaseInstanceIdService
import com.evtetra.tunemoji.firebase.AppFirebaseMessagingService
import com.evtetra.tunemoji.model.LocalyticsNotification
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A delivered push message, the older notification handler and the Firebase messaging services. */
@RunWith(RobolectricTestRunner::class)
class NotificationsIntentServiceTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * This notification is used only by the dismiss test. Its keys are like those of the delivered
     * display message.
     */
    private val notification = LocalyticsNotification(hashMapOf("ll" to "{}", "campaign" to "spring", "ll_deep_link_url" to "tunemoji://clip?id=c03"))

    /**
     * handleIntent runs the service's work for this one intent on the test thread.
     */
    private fun handle(intent: Intent) = Robolectric.buildIntentService(NotificationsIntentService::class.java, intent).create().handleIntent()

    private fun events() = FirebaseAnalytics.getInstance(app).events.map { it.name }

    /**
     * This getter wraps the system NotificationManager in its shadow on each read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Each delivery creates a new messaging service instance.
     */
    private fun deliver(data: Map<String, String>) =
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    @Test
    fun aDeliveredMessageShowsItsNotificationWhoseTapOpensItsClipInTheOldHome() {
        signIn()

        deliver(mapOf("ll" to "{}", "title" to "Spring picks", "message" to "New clips", "ll_deep_link_url" to "tunemoji://clip?id=c03"))

        waitUntil { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals("Spring picks", shown.extras.getString(Notification.EXTRA_TITLE))
        // The notification's PendingIntent is unwrapped to the Intent it was made from. That
        // intent goes to the intent service as a tap on the notification would.
        handle(shadowOf(shown.contentIntent).savedIntent)

        // The expected order is the display attempt and display on delivery, then the open once
        // the tap's intent has been handled.
        val counted = listOf("notification_display_attempt", "notification_displayed", "notification_opened")
        waitUntil { events().filter { it.startsWith("notification_") } == counted }
        screens.follow(SplashActivity::class.java)
        val home = screens.follow(MainActivity::class.java)
        waitUntil { home.findViewById<View>(R.id.clipContentView) != null }
        // The overlay must also fetch c03, the id in the message's deep link.
        waitUntil { local.server.requests().any { it.path == "v1/clips/c03" } }
    }

    @Test
    fun anUploadMessageShowsNothingAndReloadsTheUsersUploadedClips() {
        val userId = signIn()
        // test() subscribes, so the source loads once now, and loads counts each emission.
        val loads = provideUploadedClipsSource().data().test()
        // Counts requests whose path ends in users/<id>/clips, whatever comes before that.
        val userClips = { local.server.requests().count { it.path.endsWith("users/$userId/clips") } }
        waitUntil { loads.valueCount() == 1 }

        deliver(mapOf("tunemoji" to """{"type":"upload","clip_id":"c01"}"""))

        // A second emission after the upload message is the reload, and the server should then
        // have exactly two uploaded-clips requests.
        waitUntil { loads.valueCount() == 2 }
        assertEquals(2, userClips())
        assertTrue(notifications.allNotifications.isEmpty())
        loads.dispose()
    }

    @Test
    fun aDismissedNotificationIsOnlyCounted() {
        handle(handleNotificationDismiss(app, notification))

        assertEquals(listOf("notification_dismissed"), events().filter { it.startsWith("notification_") })
        // A dismiss starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun theMessagingServicesAreDeclaredAndARefreshedTokenReachesFacebook() {
        for (service in listOf(AppFirebaseMessagingService::class.java, AppFirebaseInstanceIdService::class.java)) {
            // getServiceInfo throws when a component is not declared, so this loop fails the test
            // for a missing service.
            app.packageManager.getServiceInfo(ComponentName(app, service), 0)
        }

        // The ID is cleared first, so the equality below can only hold if onTokenRefresh set it.
        AppEventsLogger.setPushNotificationsRegistrationId(null)
        Robolectric.buildService(AppFirebaseInstanceIdService::class.java).create().get().onTokenRefresh()

        assertEquals(FirebaseInstanceId.getInstance().token, AppEventsLogger.pushRegistrationId)
    }
}
