package com.evtetra.tunemoji.feature.notifications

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
import com.evtetra.tunemoji.firebase.AppFirebaseInstanceIdService
import com.evtetra.tunemoji.firebase.AppFirebaseMessagingService
import com.evtetra.tunemoji.model.LocalyticsNotification
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** O5: the older notification handler and the Firebase messaging services. */
@RunWith(RobolectricTestRunner::class)
class NotificationsIntentServiceTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private val notification = LocalyticsNotification(hashMapOf("ll" to "{}", "campaign" to "spring", "ll_deep_link_url" to "tunemoji://clip?id=c03"))

    private fun handle(intent: Intent) = Robolectric.buildIntentService(NotificationsIntentService::class.java, intent).create().handleIntent()

    private fun events() = FirebaseAnalytics.getInstance(app).events.map { it.name }

    @Test
    fun anOpenedNotificationIsCountedAndOpensTheOldSplashWithItsDeepLink() {
        signIn()

        handle(handleNotification(app, notification))

        assertEquals(listOf("notification_opened"), events().filter { it.startsWith("notification_") })
        screens.follow(SplashActivity::class.java)
        val home = screens.follow(MainActivity::class.java)
        waitUntil { home.findViewById<View>(R.id.clipContentView) != null }
        waitUntil { local.server.requests().any { it.path == "v1/clips/c03" } }
    }

    @Test
    fun aDismissedNotificationIsOnlyCounted() {
        handle(handleNotificationDismiss(app, notification))

        assertEquals(listOf("notification_dismissed"), events().filter { it.startsWith("notification_") })
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun theMessagingServicesAreDeclaredAndARefreshedTokenReachesFacebook() {
        for (service in listOf(AppFirebaseMessagingService::class.java, AppFirebaseInstanceIdService::class.java)) {
            app.packageManager.getServiceInfo(ComponentName(app, service), 0)
        }

        AppEventsLogger.setPushNotificationsRegistrationId(null)
        Robolectric.buildService(AppFirebaseInstanceIdService::class.java).create().get().onTokenRefresh()

        assertEquals(FirebaseInstanceId.getInstance().token, AppEventsLogger.pushRegistrationId)
    }
}
