/*
 * Robolectric tests that open the debug screen the way the app starts it, edit its two text fields
 * and its date row, save, and then check the values where the rest of the app reads them: the feed
 * request headers, the debug values repository, the app config source and the remote config
 * source. Every test goes through openDebugScreen, which waits until exactly two EditText fields
 * are visible. The fields and pickers helpers then split the visible views into those text fields
 * and the hinted, non-editable rows.
 */
package com.evtetra.tunemoji.feature.debug

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.config.provideRemoteConfigSource
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.provideAppConfigSource
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.evtetra.tunemoji.viewWithText
import com.evtetra.tunemoji.visibleViews
import com.evtetra.tunemoji.waitForFeed
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.rx2.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Date
import java.util.Locale

/** The remote config bucket and the debug screen's overrides reach the app's config and requests. */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {
    /**
     * The server held by this rule records each request, and the first test searches those
     * requests by path for the feed call's headers.
     */
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun theRemoteBucketReachesAnalyticsAndSavedOverridesReachTheRequests() {
        val debug = openDebugScreen().get()
        // Real values: the bucket read from the Remote Config defaults, the device locale.
        assertNotNull(debug.viewWithText("0"))
        assertNotNull(debug.viewWithText(Locale.getDefault().toString()))
        // Destructuring relies on fields() returning the bucket field first and the locale field
        // second, in view-tree order.
        val (bucket, locale) = debug.fields()
        bucket.setText("7")
        locale.setText("fr_FR")
        // The last hinted row is the date row. Its click opens a date dialog and, after that
        // dialog's positive button, a time dialog, so the two waits below follow that order.
        debug.pickers().last().performClick()
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2019, 5, 8) }.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(13, 45) }.getButton(BUTTON_POSITIVE).performClick()
        // The test waits for isFinishing before relaunching, so the next launch comes only after
        // the screen has closed on save.
        debug.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { debug.isFinishing }

        launchApp().waitForFeed()
        // last picks the most recent v1/clips request, which is the feed load of the relaunch just
        // above.
        val feedRequest = local.server.requests().last { it.path == "v1/clips" }.headers
        assertEquals("7", feedRequest["x-bucket"])
        assertEquals("fr_FR", feedRequest["accept-language"])
        assertTrue(feedRequest["x-local-time"]!!.startsWith("2019-06-08T13:45:"))
        // Analytics gets the remote bucket itself.
        assertEquals("0", FirebaseAnalytics.getInstance(debug).userProperties["bucket"])
        // The Facebook user property also holds the remote bucket "0", not the "7" saved as an
        // override.
        assertEquals("0", AppEventsLogger.userProperties!!.getString("bucket"))
    }

    @Test
    fun storedOverridesAreShownAndABlankFieldFallsBackToTheRealValue() {
        // The date is stored directly through the repository before the screen opens, so the
        // screen has to read it back.
        val date = Date(1_560_000_000_000)
        await { provideDebugValuesRepository().setDebugValues()(DebugValues(Environment.STAGING, 7, "fr_FR", date)) }
        val debug = openDebugScreen().get()
        assertNotNull(debug.viewWithText("STAGING"))
        val (bucket, locale) = debug.fields()
        // The stored bucket 7 and locale fr_FR appear as the text of the two fields.
        assertEquals(listOf("7", "fr_FR"), listOf(bucket, locale).map { it.text.toString() })

        // A bucket that holds only a space is expected to be saved as a null bucket, so blank
        // input counts as no override.
        bucket.setText(" ")
        debug.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { debug.isFinishing }

        assertEquals(DebugValues(Environment.STAGING, null, "fr_FR", date), await { provideDebugValuesRepository().getDebugValues()().firstOrError().await() })
        // AppConfig holds the environment, locale and date but no bucket. The remote config source
        // still reports bucket 0 whatever override was stored.
        assertEquals(AppConfig(Environment.STAGING, "fr_FR", date), await { provideAppConfigSource().data().firstOrError().await() })
        assertEquals(0, await { provideRemoteConfigSource().data().firstOrError().await() }.bucket)
    }

    @Test
    fun aDatePickerThatOutlivedItsScreenTakesAPickWithoutFailing() {
        // The controller is kept, not just the activity, so that recreate can rebuild the activity
        // while its dialog is open.
        val screen = openDebugScreen()
        screen.get().pickers().last().performClick()
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        // The dialog from before the rebuild is kept so the wait below can tell it apart from the
        // dialog the rebuilt screen shows.
        val before = ShadowDialog.getLatestDialog()

        // As on a rotation: the screen and its picker are made again, the picker without a relay.
        screen.recreate()
        // The identity check !== stops the old dialog, which is still the latest until a new one
        // appears, from ending the wait.
        waitUntil { ShadowDialog.getLatestDialog().let { it is DatePickerDialog && it !== before } }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the click posted. The test passes if that does not
        // throw and a date dialog is still the latest one.
        shadowOf(getMainLooper()).idle()

        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }

    /** Opens the debug screen as the app starts it, once it shows its rows. */
    private fun openDebugScreen(): ActivityController<DebugActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric this start is only recorded on the shadow application. The controller
        // built below creates the activity from that recorded intent.
        startDebugActivity(app)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // setup() alone does not mean the rows are shown. Waiting for two fields lets callers
        // destructure fields() without an index error.
        waitUntil { debug.get().fields().size == 2 }
        return debug
    }

    /** The bucket and locale fields. */
    private fun DebugActivity.fields() = visibleViews(window.decorView).filterIsInstance<EditText>().toList()

    /** The environment and date rows, which open a chooser. */
    private fun DebugActivity.pickers() =
        visibleViews(window.decorView).filterIsInstance<TextView>().filter { it !is EditText && it.hint != null }.toList()
}
