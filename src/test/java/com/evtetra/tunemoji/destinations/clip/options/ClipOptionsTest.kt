/*
 * Both tests launch the app against the local server, open a clip screen and choose from its more
 * menu through tapText. The first test makes its own clip by running UploadActivity with a fixed
 * Upload and handing that activity's result back to the app's pending creator request. It then
 * cancels one deletion and confirms a second. The second test reports c02 with one refused request
 * and checks the logged error, then reports again and checks the toast and the server's report
 * list.
 */
package com.evtetra.tunemoji.destinations.clip.options

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.navigation.findNavController
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.feature.creator.upload.EXTRA_UPLOAD
import com.evtetra.tunemoji.feature.creator.upload.UploadActivity
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.model.UriAudio
import com.evtetra.tunemoji.model.UriVideo
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.openClipFromSearch
import com.evtetra.tunemoji.signInWithGoogle
import com.evtetra.tunemoji.tapText
import com.evtetra.tunemoji.waitForFeed
import localapi.ClipReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** One's own clip is deleted after confirming; another's is reported with a reason. */
@RunWith(RobolectricTestRunner::class)
class ClipOptionsTest {
    @get:Rule
    val local = LocalServerRule()

    /** Makes a clip as the creator's last screen does and hands its result to the app, which opens the clip. */
    private fun NavigationActivity.createClip(): String {
        findViewById<View>(R.id.createButton).performClick()
        // The creator screen is not run; only its started intent is kept, so a result can later be
        // delivered for that request.
        val creator = shadowOf(this).nextStartedActivityForResult
        // Video and audio point at files served by the local server; the caption is "Mine" and the
        // last field is "a01".
        val upload = Upload(UriVideo(local.server.baseUrl + "media/video-v01.mp4"), UriAudio(local.server.baseUrl + "media/audio-a01.mp3"), "Mine", emptyList(), "a01")
        // setup() takes UploadActivity through its start-up lifecycle; the test then waits until
        // the activity finishes on its own.
        val uploader = Robolectric.buildActivity(UploadActivity::class.java, Intent().putExtra(EXTRA_UPLOAD, upload)).setup().get()
        waitUntil { uploader.isFinishing }
        // Delivers the uploader's result to the app as if the creator screen had returned
        // RESULT_OK.
        shadowOf(this).receiveResult(creator.intent, Activity.RESULT_OK, shadowOf(uploader).resultIntent)
        waitUntil { findViewById<View>(R.id.singleClipView) != null }
        // The new clip's id comes from the uploader's result; !! fails the test when the extra is
        // missing.
        return shadowOf(uploader).resultIntent.getStringExtra("clipId")!!
    }

    @Test
    fun anOwnClipIsDeletedOnlyAfterConfirmingAndItsScreenCloses() {
        signInWithGoogle()
        val activity = launchApp()
        activity.waitForFeed()
        val clipId = activity.createClip()

        activity.findViewById<View>(R.id.moreButton).performClick()
        tapText(activity.getString(R.string.delete_clip_option))
        // Answering no leaves the clip on the server and its screen open.
        tapText(activity.getString(R.string.delete_clip_answer_negative))
        assertNotNull(local.server.clip(clipId))
        assertNotNull(activity.findViewById<View>(R.id.singleClipView))

        activity.findViewById<View>(R.id.moreButton).performClick()
        tapText(activity.getString(R.string.delete_clip_option))
        tapText(activity.getString(R.string.delete_clip_answer_positive))

        waitUntil { local.server.clip(clipId) == null }
        // After the deletion the navigation returns to the main destination.
        waitUntil { activity.findNavController(R.id.mainFragment).currentDestination?.id == R.id.mainFragment }
    }

    @Test
    fun anotherUsersClipIsReportedWithTheChosenReasonAndARefusedReportShowsAnError() {
        // This test does not sign in before opening c02.
        val activity = launchApp()
        activity.openClipFromSearch("When the beat drops")
        // Only the first report request for c02 fails; the second attempt below goes through.
        local.server.failNext("POST", "clips/c02/reports")

        activity.findViewById<View>(R.id.moreButton).performClick()
        tapText(activity.getString(R.string.report_clip_option))
        tapText(activity.getString(R.string.report_clip_copyright))
        // ErrorDisplayer logs each error it shows.
        waitUntil { ShadowLog.getLogsForTag("ErrorDisplayer").any { it.msg == "Handled error - " + activity.getString(R.string.error_unknown) } }
        // The refused report leaves no report on the server.
        assertEquals(emptyList<ClipReport>(), local.server.clipReports())

        activity.findViewById<View>(R.id.moreButton).performClick()
        tapText(activity.getString(R.string.report_clip_option))
        tapText(activity.getString(R.string.report_clip_copyright))
        waitUntil { ShadowToast.showedToast(activity.getString(R.string.clip_reported)) }
        assertEquals(listOf(ClipReport("c02", "copyright")), local.server.clipReports())
    }
}
