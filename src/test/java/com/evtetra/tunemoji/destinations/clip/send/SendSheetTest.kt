/*
 * Robolectric tests of the send sheet on the feed's first clip. Before each test, installApps
 * registers three packages in the shadow package manager. openSendSheet then waits for the feed,
 * presses send and reads the app labels from the top window. Each test checks either which labels
 * the sheet lists or which intents a tap starts, against the local server the rule field holds.
 */
package com.evtetra.tunemoji.destinations.clip.send

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.tapText
import com.evtetra.tunemoji.visibleViews
import com.evtetra.tunemoji.waitForFeed
import com.evtetra.tunemoji.windowRoots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The send sheet offers the installed apps less those the clip's rights holder blocks, and shares
 * the downloaded video (or, to Facebook, the link). The first featured clip's rights holder blocks
 * WhatsApp and Snapchat.
 */
@RunWith(RobolectricTestRunner::class)
class SendSheetTest {
    /**
     * The rule is put on the property's getter so JUnit finds it. Its server is the data the app
     * reads during the test.
     */
    @get:Rule
    val local = LocalServerRule()

    @Before
    fun installApps() {
        // Only some of these are offered. WhatsApp is installed but blocked by the clip's rights
        // holder, so the expected list is Telegram then Facebook. Snapchat is blocked but not
        // installed here.
        val apps = mapOf("com.whatsapp" to "WhatsApp", "org.telegram.messenger" to "Telegram", "com.facebook.katana" to "Facebook")
        apps.forEach { (name, label) ->
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                packageName = name
                // nonLocalizedLabel gives the package manager a label to return as the app name,
                // which is the text the sheet's rows show.
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
            })
        }
    }

    private fun NavigationActivity.openSendSheet(): List<String> {
        waitForFeed()
        findViewById<View>(R.id.sendButton).performClick()
        // The rows are looked up in windowRoots().first() rather than in the activity's own view
        // hierarchy. The wait lets the sheet finish building before it is read.
        waitUntil { windowRoots().first().findViewById<View>(R.id.appNameTextView) != null }
        // Only visible rows are kept, in view order, so the equality check also fixes the order of
        // the offered apps.
        return visibleViews(windowRoots().first()).filter { it.id == R.id.appNameTextView }.map { (it as TextView).text.toString() }.toList()
    }

    @Test
    fun theSheetOffersTheInstalledAppsTheRightsHolderAllows() {
        val activity = launchApp()

        assertEquals(listOf("Telegram", "Facebook"), activity.openSendSheet())
    }

    @Test
    fun anAppIsSentTheDownloadedVideoAndFacebookTheLink() {
        val activity = launchApp()
        activity.openSendSheet()

        tapText("Telegram")
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent carries the app-specific send intent in EXTRA_INTENT. The !! fails
        // the test if that extra is missing.
        val video = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "org.telegram.messenger", "video/mp4"), listOf(video.action, video.`package`, video.type))
        val stream = video.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evtetra.tunemoji.android.fileprovider", stream.authority)
        assertEquals("c01.mp4", stream.lastPathSegment)
        // The URI's last segment is resolved in the activity's cache directory, and that file must
        // be non-empty. This shows the video was written before it was shared.
        assertTrue(File(activity.cacheDir, stream.lastPathSegment!!).length() > 0)

        // Facebook gets a text intent with the share link from createShareUrl instead of a stream.
        // No wait is made before reading its intent.
        tapText("Facebook")
        val link = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("com.facebook.katana", createShareUrl("c01")), listOf(link.`package`, link.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
