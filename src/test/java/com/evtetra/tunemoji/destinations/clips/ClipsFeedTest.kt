/*
 * Tests of the main clips feed, driven through the launched NavigationActivity and checked against
 * the local server rule. Each test first waits for the feed's list. It then clicks views or reads
 * ViewModels: the focused clip's overlay and player, switching between following and featured,
 * paging, and pull-to-refresh. Counts are read from the server before launching so they match what
 * the app fetched. The main looper is idled after clicks whose effects are posted.
 */
package com.evtetra.tunemoji.destinations.clips

import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.allFragments
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.feature.exoplayer.PlayerViewModel
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.waitForFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The featured and following feeds, paged and refreshed; the focused clip plays and a tap mutes it. */
@RunWith(RobolectricTestRunner::class)
class ClipsFeedTest {
    @get:Rule
    val local = LocalServerRule()

    /**
     * Reads a TextView's text by id. It throws if the activity has no view with that id.
     */
    private fun NavigationActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theFocusedClipShowsItsOverlayPlaysItsDownloadedVideoAndATapMutesIt() {
        // The counts as the app fetches them: its own plays reach the server only later.
        val clip = local.server.clip("c01")!!
        val activity = launchApp()
        val list = activity.waitForFeed()

        assertEquals("@ana", activity.text(R.id.usernameTextView))
        assertEquals(clip.caption, activity.text(R.id.captionTextView))
        assertEquals(listOf("${clip.likes}", "${clip.comments}", "${clip.sends}"),
            listOf(R.id.likesTextView, R.id.commentsTextView, R.id.sendsTextView).map { activity.text(it) })
        // Plays of an earlier test's player may still reach this server meanwhile.
        assertTrue(activity.text(R.id.viewsTextView).removeSuffix(" views").toInt() in clip.plays..local.server.clip("c01")!!.plays)
        // Taken with the activity as owner, so this is the activity-scoped instance whose mediaUri
        // and volume the test reads.
        val player = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        waitUntil { player.mediaUri.value != null }
        // mediaUri holds a plain file path here, since it is passed straight to File, and its name
        // must be the clip id plus .mp4.
        val video = File(player.mediaUri.value!!)
        assertEquals("c01.mp4", video.name)
        assertTrue(video.length() > 0)
        val clipView = list.getChildAt(0) as ClipView
        // ConstraintLayout's dimensionRatio is a "width:height" string. The player view of c01
        // must carry 480:270.
        assertEquals("480:270", (clipView.getPlayerView().layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)

        clipView.performClick()
        // The tap's effects are posted to the main looper, and idling runs them before the volume
        // and mute icon are checked.
        shadowOf(getMainLooper()).idle()

        assertEquals(0f, player.volume.value)
        assertEquals(View.VISIBLE, clipView.findViewById<View>(R.id.muteImageView).visibility)
    }

    @Test
    fun followingShowsOnlyTheFolloweesClipsAndFeaturedBringsTheFeaturedOnesBack() {
        val activity = launchApp()
        val list = activity.waitForFeed()
        // The follow goes through the repository with await rather than the UI, so the following
        // feed already has a followee when it is opened.
        await { provideUsersRepository2().follow("u-ben") }

        activity.findViewById<View>(R.id.followingContentsButton).performClick()

        val adapter = list.adapter as ClipsAdapter
        // The following feed must hold exactly ben's six clips in this order. The username check
        // makes sure the overlay switched too, not only the list.
        waitUntil { activity.text(R.id.usernameTextView) == "@ben" && adapter.currentList?.map { it.clipId } == listOf("c02", "c08", "c14", "c20", "c26", "c32") }

        activity.findViewById<View>(R.id.featuredContentsButton).performClick()

        // Back on featured, the first item must again be c01 and the overlay must show ana.
        waitUntil { activity.text(R.id.usernameTextView) == "@ana" && adapter.currentList!!.first().clipId == "c01" }
    }

    @Test
    fun followingAndFeaturedTappedAtOnceLeaveTheFeaturedFeed() {
        val activity = launchApp()
        activity.waitForFeed()
        // single() fails if there is no ClipsFragment or more than one, so this reads the feed's
        // own ViewModel.
        val clips = ViewModelProviders.of(activity.allFragments().filterIsInstance<ClipsFragment>().single()).get(ClipsViewModel::class.java)

        activity.findViewById<View>(R.id.followingContentsButton).performClick()
        activity.findViewById<View>(R.id.featuredContentsButton).performClick()
        // Both clicks are queued before the looper runs. The assertion checks that the later
        // featured tap decides the final type.
        shadowOf(getMainLooper()).idle()

        assertEquals(ClipsViewModel.ClipsType.FEATURED, clips.clipsType.value)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndPullingDownReloadsTheFeed() {
        val activity = launchApp()
        val list = activity.waitForFeed()
        // The wait below expects the list to grow to the server's whole featured list once the
        // last item is scrolled to.
        val featured = local.server.featuredClipIds()

        list.scrollToPosition(list.adapter!!.itemCount - 1)

        waitUntil { list.adapter!!.itemCount == featured.size }
        list.scrollToPosition(0)
        shadowOf(getMainLooper()).idle()
        // Baseline count of first-page requests (offset 0) made so far. The refresh must add at
        // least one more.
        val loads = local.server.requests().count { it.path == "v1/clips" && it.query["offset"] == "0" }

        val layout = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        pullDown(layout)

        // A refresh reloads from offset 0, so the same count must grow past the baseline.
        waitUntil { local.server.requests().count { it.path == "v1/clips" && it.query["offset"] == "0" } > loads }
        waitUntil { !layout.isRefreshing }
    }

    /**
     * A finger dragging down from the top of [layout] and letting go: the layout starts refreshing. It
     * tells its listener at the end of the spinner's animation, which Robolectric does not draw, so
     * the listener is told here.
     */
    private fun pullDown(layout: SwipeRefreshLayout) {
        // All events share one down time, as one gesture needs. Each event's time is start plus
        // its y value in milliseconds.
        val start = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 10f, 0))
        // Twenty moves, y = 30, 50, … 410, dragging 400 pixels below the down point. The assertion
        // after the release checks this was enough to start refreshing.
        for (y in 30..410 step 20) layout.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, x, y.toFloat(), 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, x, 410f, 0))
        assertTrue(layout.isRefreshing)
        // Reflection reads the private listener field by name. The call fails if the
        // SwipeRefreshLayout in use has no field of that name.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()
    }
}
