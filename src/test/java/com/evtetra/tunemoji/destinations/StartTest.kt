/*
 * Launches the app through the local server rule and follows startup. In the first test it ends on
 * the Main destination with the first featured clip's author and caption bound to the feed views.
 * In the second, Firebase sign-in is made to fail until the error snackbar's Retry is tapped.
 */
package com.evtetra.tunemoji.destinations

import android.widget.TextView
import androidx.navigation.findNavController
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.viewWithText
import com.evtetra.tunemoji.waitForFeed
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app opens on the splash, signs in and shows Main with the featured feed. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun theLauncherSignsInAnonymouslyAndShowsTheFeaturedClips() {
        val activity = launchApp()

        activity.waitForFeed()
        assertEquals("Main", activity.findNavController(R.id.mainFragment).currentDestination?.label)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        val firstFeatured = local.server.clip(local.server.featuredClipIds().first())!!
        // The feed shows the author's username with an "@" prefix.
        val author = "@" + local.server.user(firstFeatured.authorId)!!.username
        // The views are bound asynchronously after the feed appears, so the text is polled.
        waitUntil { activity.findViewById<TextView>(R.id.usernameTextView).text.toString() == author }
        assertEquals(firstFeatured.caption, activity.findViewById<TextView>(R.id.captionTextView).text.toString())
    }

    @Test
    fun aFailedSignInShowsTheRetrySnackbarAndRetryStartsTheCheckAgain() {
        // Set before launch so the splash's first sign-in attempt fails; it is cleared before
        // Retry so the second attempt succeeds.
        FirebaseAuth.getInstance().failSignIn = true
        val activity = launchApp()

        waitUntil { activity.viewWithText(activity.getString(R.string.error_network)) != null }
        FirebaseAuth.getInstance().failSignIn = false
        activity.viewWithText(activity.getString(R.string.retry))!!.performClick()

        activity.waitForFeed()
    }
}
