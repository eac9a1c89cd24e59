/*
 * Each test launches the app and waits for the feed, whose first clip is c01; two tests first sign
 * in with Google. Likes are made with the like button and checked through the button's selection
 * and count text and through the server's list of liked clips. For a refused like, the test also
 * checks the repository's stored like state and the HttpException logged to Crashlytics.
 */
package com.evtetra.tunemoji.destinations.clip

import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.findNavController
import com.crashlytics.android.Crashlytics
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.model.LikeState
import com.evtetra.tunemoji.openClipFromSearch
import com.evtetra.tunemoji.signInWithGoogle
import com.evtetra.tunemoji.waitForFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Like / unlike in the feed and on a single clip; a refused like is rolled back; an anonymous user is sent to Login. */
@RunWith(RobolectricTestRunner::class)
class LikeTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun aSignedInUserLikesAndUnlikesInTheFeedAndLikesOnTheClipScreen() {
        val me = signInWithGoogle()
        val activity = launchApp()
        activity.waitForFeed()
        val likes = local.server.clip("c01")!!.likes
        val like = activity.findViewById<ImageButton>(R.id.likeButton)
        val count = activity.findViewById<TextView>(R.id.likesTextView)

        like.performClick()
        // The count text shows the server's count plus one as soon as the like is selected.
        waitUntil { like.isSelected && count.text.toString() == "${likes + 1}" }
        // Waited for separately because the screen updates before the server has the like.
        waitUntil { local.server.likedClipIds(me) == listOf("c01") }

        like.performClick()
        waitUntil { !like.isSelected && count.text.toString() == "$likes" }
        waitUntil { local.server.likedClipIds(me).isEmpty() }

        activity.openClipFromSearch("When the beat drops")
        val clipLike = activity.findViewById<ImageButton>(R.id.likeButton)
        clipLike.performClick()
        // On the clip screen for c02 the like is checked on the button and on the server together.
        waitUntil { clipLike.isSelected && local.server.likedClipIds(me) == listOf("c02") }
    }

    @Test
    fun aLikeTheServerRefusesIsRolledBack() {
        val me = signInWithGoogle()
        val activity = launchApp()
        activity.waitForFeed()
        // Only the like request for c01 fails, whatever the user id segment.
        local.server.failNext("PUT", "v1/users/*/likes/c01")

        activity.findViewById<ImageButton>(R.id.likeButton).performClick()

        // The view model reports the failure once the repository has undone the local like.
        waitUntil { Crashlytics.getInstance().core.loggedExceptions.any { it is HttpException } }
        // After the rollback the stored like state is back to not liked.
        assertEquals(LikeState.NOT_LIKED_BY_ME, await { provideClipsRepository2().getClip("c01") }!!.likeState)
        waitUntil { !activity.findViewById<ImageButton>(R.id.likeButton).isSelected }
        // The count text matches the server's unchanged count.
        assertEquals("${local.server.clip("c01")!!.likes}", activity.findViewById<TextView>(R.id.likesTextView).text.toString())
        assertEquals(emptyList<String>(), local.server.likedClipIds(me))
    }

    @Test
    fun anAnonymousUserWhoLikesIsSentToLogin() {
        val activity = launchApp()
        activity.waitForFeed()

        activity.findViewById<ImageButton>(R.id.likeButton).performClick()

        waitUntil { activity.findNavController(R.id.mainFragment).currentDestination?.id == R.id.loginFragment }
        // The anonymous tap never sends a like request to the server.
        assertFalse(local.server.requests().any { it.path.contains("/likes/") })
    }
}
