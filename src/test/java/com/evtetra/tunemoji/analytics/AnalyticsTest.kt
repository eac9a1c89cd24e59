/*
 * Drives the app or its analytics object against the local server and checks that each logged
 * event reaches Firebase, Answers and the Facebook logger, and that some events are also posted to
 * the server as stats batches. The first test sends the first featured clip through the send
 * dialog and compares event names across the three sinks before reading the batch that holds
 * clip_sent. The second test sets a debug locale and logs a like, a play and a creation directly.
 * Both tests read batches through the two JsonObject helpers at the end, from the server held by
 * the LocalServerRule.
 */
package com.evtetra.tunemoji.analytics

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import com.crashlytics.android.answers.Answers
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.send.AppSendOptionItemView
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.noAudio
import com.evtetra.tunemoji.model.noVisual
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.evtetra.tunemoji.visibleViews
import com.evtetra.tunemoji.waitForFeed
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale
import com.google.firebase.analytics.FirebaseAnalytics as FirebaseSdk

/** Every event reaches every analytics sink; clip plays, sends and creations also reach the server. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun aClipSentFromTheFeedReachesEverySinkAndIsPostedWithTheUserAndLocale() {
        // The Facebook logger's event list is read from the class and keeps earlier tests'
        // entries, so later comparisons drop everything before this index.
        val facebookEventsBefore = AppEventsLogger.events.size
        val activity = launchApp()
        // Registers a package named com.facebook.katana before the feed loads; the posted send
        // later carries the destination "facebook".
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.facebook.katana"
            applicationInfo = ApplicationInfo().apply { packageName = "com.facebook.katana" }
        })
        activity.waitForFeed()
        val clipId = local.server.featuredClipIds().first()
        val sendsBefore = local.server.clip(clipId)!!.sends

        activity.findViewById<View>(R.id.sendButton).performClick()
        var option: AppSendOptionItemView? = null
        // The dialog appears asynchronously, so returning false while there is none keeps polling
        // instead of failing on a null window.
        waitUntil {
            option = visibleViews(ShadowDialog.getLatestDialog()?.window?.decorView ?: return@waitUntil false)
                .filterIsInstance<AppSendOptionItemView>().firstOrNull()
            option != null
        }
        option!!.performClick()
        // The focused clip's plays are posted too; the send has its own batch.
        fun sendBatch() = local.server.statsBatches().singleOrNull { it.events().any { event -> event["type"].asString == "clip_sent" } }
        waitUntil { sendBatch() != null }

        val firebase = FirebaseSdk.getInstance(activity).events.map { it.name }
        // Sorted lists are compared, so the order of logging doesn't matter but each name must
        // occur the same number of times in both sinks.
        assertEquals(firebase.sorted(), Answers.getInstance().customEvents.map { it.eventName }.sorted())
        // Only events added since the test began count, and "config" entries are ignored because
        // they have no Firebase counterpart in this comparison.
        val facebook = AppEventsLogger.events.drop(facebookEventsBefore).filter { it.name != "config" }
        assertEquals(firebase.sorted(), facebook.map { it.name }.sorted())
        assertEquals(clipId, facebook.single { it.name == "clip_sent" }.params!!.getString("clip_id"))
        // The screens shown on the way were logged too, but not posted.
        assertTrue("screen_displayed_featured_clips" in firebase)
        val batch = sendBatch()!!
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, batch.user("userId"))
        assertEquals(Locale.getDefault().toString(), batch.user("locale"))
        // The send batch must hold exactly one event.
        val event = batch.events().single()
        assertEquals(listOf("clip_sent", clipId, "facebook"), listOf("type", "clipId", "destination").map { event[it].asString })
        // The server's own send counter for the clip goes up by exactly one.
        assertEquals(sendsBefore + 1, local.server.clip(clipId)!!.sends)
    }

    @Test
    fun onlyPlaysSendsAndCreationsArePostedAndTheyCarryTheDebugLocale() {
        val userId = signIn()
        // Only the locale is overridden here; the other three debug fields stay null.
        await { provideDebugValuesRepository().setDebugValues()(DebugValues(null, null, "fr_FR", null)) }
        val analytics = provideAnalytics()

        // Three events are logged but only two batches are awaited, so the like is expected never
        // to be posted.
        analytics.sendEvent(ClipLiked("c01"))
        analytics.sendEvent(ClipPlayed("c01", 2))
        analytics.sendEvent(CreateSucceeded("c02", noVisual, noAudio))
        // An earlier test's player may still post its plays here, under its own user.
        fun batches() = local.server.statsBatches().filter { it.user("userId") == userId }
        waitUntil { batches().size == 2 }

        val batches = batches()
        assertEquals(listOf("fr_FR", "fr_FR"), batches.map { it.user("locale") })
        val events = batches.map { it.events().single() }.associateBy { it["type"].asString }
        assertEquals(setOf("clip_played", "clip_created"), events.keys)
        assertEquals(2, events.getValue("clip_played")["loopCount"].asInt)
        assertEquals("c02", events.getValue("clip_created")["clipId"].asString)
        // Counts the batches once more after the assertions, so a third batch that arrived in the
        // meantime, such as one for the like, fails the test.
        assertEquals(2, batches().size)
    }

    /**
     * Reads one string field from the batch's eventsUser object, where the user id and locale are
     * sent.
     */
    private fun JsonObject.user(key: String) = getAsJsonObject("eventsUser")[key].asString

    /**
     * Turns the batch's events array into a list of objects, so callers can index fields by name.
     */
    private fun JsonObject.events() = getAsJsonArray("events").map { it.asJsonObject }
}
