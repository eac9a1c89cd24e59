/*
 * Signs in with Google, opens the clip titled "When the beat drops" from search and checks that
 * its author is shown as @ben. It follows and then unfollows the author, checking both the button
 * text and the server's followee list. Next it taps the thumbnail and moves the main looper clock
 * forward before checking the mute icon. Finally it taps the clip view and expects navigation back
 * to the search destination.
 */
package com.evtetra.tunemoji.destinations.clip

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.openClipFromSearch
import com.evtetra.tunemoji.signInWithGoogle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The single clip screen shows the clip and its author, follows and unfollows them, mutes, and closes. */
@RunWith(RobolectricTestRunner::class)
class SingleClipTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun aClipFoundBySearchShowsItsAuthorWhoIsFollowedAndUnfollowedAndATapOutsideCloses() {
        val me = signInWithGoogle()
        val activity = launchApp()

        activity.openClipFromSearch("When the beat drops")

        assertEquals("@ben", activity.findViewById<TextView>(R.id.usernameTextView).text.toString())
        val follow = activity.findViewById<TextView>(R.id.followButton)
        assertEquals(activity.getString(R.string.follow_button), follow.text.toString())
        follow.performClick()
        // The button text flips first; the server's followee list is checked in its own wait
        // after.
        waitUntil { follow.text.toString() == activity.getString(R.string.unfollow_button) }
        waitUntil { local.server.followeeIds(me) == listOf("u-ben") }
        follow.performClick()
        waitUntil { follow.text.toString() == activity.getString(R.string.follow_button) }
        waitUntil { local.server.followeeIds(me).isEmpty() }

        activity.findViewById<View>(R.id.thumbnailImageView).performClick()
        // idleFor moves the main looper's clock 300 ms ahead, so delayed work posted by the tap
        // runs; a plain idle would only run work that is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.muteImageView).visibility)

        activity.findViewById<View>(R.id.singleClipView).performClick()
        // Runs the work posted by the tap, including the navigation back.
        shadowOf(getMainLooper()).idle()
        assertEquals(R.id.searchFragment, activity.findNavController(R.id.mainFragment).currentDestination?.id)
    }
}
