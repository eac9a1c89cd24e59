/*
 * Tests of the profile screen, plus top-level helpers also used by the follow list and search
 * tests. The tests open ana's profile from the feed, check the header and follow button against
 * the local server, and open the first item of the uploads and likes grids. One test checks that a
 * follow the server refuses is rolled back. The helpers read view text, the current navigation
 * destination and the clip id a single clip screen was given.
 */
package com.evtetra.tunemoji.destinations.profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.allFragments
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.destinations.clip.SingleClipFragment
import com.evtetra.tunemoji.destinations.profile.likes.LikesFragment
import com.evtetra.tunemoji.destinations.profile.uploads.UploadsFragment
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.launchAppWithAccount
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.GoogleLoginToken
import com.evtetra.tunemoji.waitForFeed
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile's header, follow button and grids; the own profile from Main's profile tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val local = LocalServerRule()

    /**
     * A getter, so the uid is read when used, after the account has signed in.
     */
    private val me get() = FirebaseAuth.getInstance().currentUser!!.uid

    @Test
    fun anAuthorsProfileShowsTheHeaderFollowsAndItsGridsOpenClips() {
        val activity = launchAppWithAccount()
        val header = activity.openFeedAuthorsProfile()

        // Header values in view order: plays shortened to 1.4k, then sends, followers, followees
        // and bio.
        assertEquals(listOf("1.4k", "72", "3", "2", "Loops, cats and coffee."),
            listOf(R.id.playsTextView, R.id.sendsTextView, R.id.followersTextView, R.id.followeesTextView, R.id.bioTextView)
                .map { header.findViewById<TextView>(it).text.toString() })
        // The grids' pages store their authors too: they land before the follow, not over it.
        waitUntil { activity.firstClipOf<UploadsFragment>() != null && activity.firstClipOf<LikesFragment>() != null }
        // The follow is tapped only after both grids show a first item.
        header.findViewById<View>(R.id.followButton).performClick()
        // Both the server's followee list and the button label must reflect the follow.
        waitUntil { "u-ana" in local.server.followeeIds(me) && header.text(R.id.followButton) == "Unfollow" }

        activity.tapFirstClipOf<UploadsFragment>()
        // The first upload of ana is c01, and the first liked clip below is c02.
        assertEquals("c01", activity.shownClipId())
        // Back to the profile so the likes grid can be tapped.
        activity.onBackPressed()
        activity.tapFirstClipOf<LikesFragment>()
        assertEquals("c02", activity.shownClipId())
    }

    @Test
    fun theProfileTabSendsAnAnonymousUserToLoginAndShowsAnAccountItsOwnProfile() {
        val activity = launchApp()
        activity.waitForFeed()
        activity.findViewById<View>(R.id.profileTab).performClick()
        waitUntil { activity.destination() == R.id.loginFragment }

        // Signs in straight through the authentication service, not the login screen. The user
        // then backs out to the feed and taps the tab again.
        await { provideAuthenticationService().login(GoogleLoginToken("google-id-token")) }
        activity.onBackPressed()
        activity.waitForFeed()
        activity.findViewById<View>(R.id.profileTab).performClick()
        waitUntil { activity.findViewById<View>(R.id.newProfileView)?.text(R.id.usernameTextView)?.isNotEmpty() == true }
        // The own username must match the server's record for the signed-in uid.
        assertEquals("@" + local.server.user(me)!!.username, activity.findViewById<View>(R.id.newProfileView).text(R.id.usernameTextView))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.editProfileButton).visibility)
        // On the own profile edit is shown, and follow is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.followButton).visibility)
    }

    @Test
    fun aFollowTheServerRefusesIsRolledBack() {
        val activity = launchAppWithAccount()
        val header = activity.openFeedAuthorsProfile()
        // Makes the server refuse the next PUT that follows u-ana, from any follower.
        local.server.failNext("PUT", "v1/users/*/followees/u-ana")

        header.findViewById<View>(R.id.followButton).performClick()
        // Both halves are needed: the refused PUT must have been sent, and the repository's ana
        // must be back to not followed, so the check cannot pass before the click's request.
        waitUntil {
            local.server.requests().any { it.method == "PUT" && it.path.endsWith("followees/u-ana") } &&
                await { provideUsersRepository2().getUser("u-ana") }!!.followingState == FollowingState.NOT_FOLLOWED_BY_ME
        }
        // The button label must also return to "Follow".
        waitUntil { header.text(R.id.followButton) == "Follow" }
    }
}

/**
 * Throws if no TextView with that id is found under the view.
 */
fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Null when the nav controller has no current destination.
 */
fun Activity.destination(): Int? = findNavController(R.id.mainFragment).currentDestination?.id

/** Taps the author's name on the first featured clip (ana's) and waits for her profile's header and follow button. */
fun Activity.openFeedAuthorsProfile(): View {
    waitForFeed()
    findViewById<View>(R.id.usernameTextView).performClick()
    // The header counts as loaded once the username is @ana, plays is neither empty nor "-", and
    // follow is visible.
    waitUntil {
        findViewById<View>(R.id.newProfileView)?.let { it.text(R.id.usernameTextView) == "@ana" && it.text(R.id.playsTextView) !in listOf("", "-") &&
            it.findViewById<View>(R.id.followButton).visibility == View.VISIBLE } == true
    }
    return findViewById(R.id.newProfileView)
}

/**
 * Null until the fragment, its view, its list and the view holder at position 0 all exist.
 */
private inline fun <reified T : Fragment> NavigationActivity.firstClipOf(): View? =
    allFragments().filterIsInstance<T>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0)?.itemView

private inline fun <reified T : Fragment> NavigationActivity.tapFirstClipOf() {
    waitUntil { firstClipOf<T>() != null }
    firstClipOf<T>()!!.performClick()
    // Waits for the tap to navigate to the single clip screen.
    waitUntil { destination() == R.id.singleClipFragment }
}

/** The clip id the single clip screen was opened with. */
fun NavigationActivity.shownClipId(): String? =
    allFragments().filterIsInstance<SingleClipFragment>().first().arguments?.getString("clipId")
