package com.evtetra.tunemoji.destinations.clip.stats

import android.view.View
import android.widget.TextView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.openClipFromSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The stats sheet of a single clip shows its likes, sends and plays. */
@RunWith(RobolectricTestRunner::class)
class ClipStatsTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun theStatsSheetShowsTheClipsLikesSendsAndPlays() {
        // The counts as the app fetches them: its own plays reach the server only later.
        val clip = local.server.clip("c02")!!
        val activity = launchApp()
        activity.openClipFromSearch("When the beat drops")

        activity.findViewById<View>(R.id.statsButton).performClick()

        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.playsTextView)?.text?.isNotEmpty() == true }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("${clip.likes}", "${clip.sends}"),
            listOf(R.id.likesTextView, R.id.sendsTextView).map { sheet.findViewById<TextView>(it).text.toString() })
        // Plays of an earlier test's player may still reach this server meanwhile.
        assertTrue(sheet.findViewById<TextView>(R.id.playsTextView).text.toString().toInt() in clip.plays..local.server.clip("c02")!!.plays)
    }
}
