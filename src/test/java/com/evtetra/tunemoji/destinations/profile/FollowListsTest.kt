/*
 * Tests of the followers and followees lists reached from ana's profile, the author of the first
 * featured clip. listOf waits until a list screen is the destination and shows exactly the given
 * usernames in order. row picks one row by name. Profile opening, destination and text reading use
 * the helpers defined in ProfileTest of the same package.
 */
package com.evtetra.tunemoji.destinations.profile

import android.app.Activity
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.launchAppWithAccount
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile's followers and followees, with follow buttons, each opening a profile. */
@RunWith(RobolectricTestRunner::class)
class FollowListsTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun followersAndFolloweesListThePeopleFollowAndOpenTheirProfiles() {
        val activity = launchAppWithAccount()
        activity.openFeedAuthorsProfile().findViewById<View>(R.id.followersButton).performClick()
        // ana's followers in their list order.
        val followers = activity.listOf(R.id.followersFragment, listOf("dev", "carla", "ben"))
        followers.row("ben").findViewById<View>(R.id.followButton).performClick()
        // The follow must first reach the server for the current uid. Then the row's button must
        // read "Unfollow".
        waitUntil { "u-ben" in local.server.followeeIds(FirebaseAuth.getInstance().currentUser!!.uid) }
        waitUntil { followers.children.any { it.text(R.id.usernameTextView) == "ben" && it.text(R.id.followButton) == "Unfollow" } }

        // Back returns to the profile. Its followees button is waited for before being clicked.
        activity.onBackPressed()
        waitUntil { activity.findViewById<View>(R.id.followeesButton) != null }
        activity.findViewById<View>(R.id.followeesButton).performClick()
        activity.listOf(R.id.followeesFragment, listOf("carla", "ben")).row("carla").performClick()
        waitUntil { activity.findViewById<View>(R.id.newProfileView)?.text(R.id.usernameTextView) == "@carla" }
    }

    @Test
    fun anAnonymousFollowInAListGoesToLogin() {
        val activity = launchApp()
        activity.openFeedAuthorsProfile().findViewById<View>(R.id.followersButton).performClick()
        // Here the user is anonymous, so the follow tap must lead to login instead.
        activity.listOf(R.id.followersFragment, listOf("dev", "carla", "ben")).row("ben")
            .findViewById<View>(R.id.followButton).performClick()

        waitUntil { activity.destination() == R.id.loginFragment }
    }

    /** Waits until the list screen [screen] shows the users named [names], and returns its list. */
    private fun Activity.listOf(screen: Int, names: List<String>): RecyclerView {
        waitUntil { destination() == screen }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // The names must match exactly, order included. Missing or extra rows keep the condition
        // false.
        waitUntil { list.children.map { it.text(R.id.usernameTextView) }.toList() == names }
        return list
    }

    /**
     * first throws NoSuchElementException if no attached row shows that name.
     */
    private fun RecyclerView.row(name: String): View = children.first { it.text(R.id.usernameTextView) == name }
}
