/*
 * One test of the search screen. It types a query, sends it with the search editor action and
 * checks the users page. It opens that user's profile, returns, switches to the clips tab and
 * opens the first clip. results waits for the results fragment of a given type to list a given
 * count, then returns its list.
 */
package com.evtetra.tunemoji.destinations.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.allFragments
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.destinations.profile.destination
import com.evtetra.tunemoji.destinations.profile.shownClipId
import com.evtetra.tunemoji.destinations.profile.text
import com.evtetra.tunemoji.destinations.search.clips.ClipsSearchFragment
import com.evtetra.tunemoji.destinations.search.users.UsersSearchFragment
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.waitForFeed
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A query sent with the keyboard's search key lists matching users and clips, which open. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val local = LocalServerRule()

    @Test
    fun theSearchKeyListsMatchingUsersAndClipsThatOpenTheirScreens() {
        val activity = launchApp()
        activity.waitForFeed()
        activity.findViewById<View>(R.id.searchButton).performClick()
        waitUntil { activity.destination() == R.id.searchFragment }
        val query = activity.findViewById<EditText>(R.id.queryEditText)
        query.setText("carla")
        // onEditorAction with IME_ACTION_SEARCH takes the place of pressing the keyboard's search
        // key.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // Exactly one user matches "carla".
        val users = activity.results<UsersSearchFragment>(1)
        assertEquals("carla", users.getChildAt(0).text(R.id.usernameTextView))
        users.getChildAt(0).performClick()
        waitUntil { activity.findViewById<View>(R.id.newProfileView)?.text(R.id.usernameTextView) == "@carla" }

        activity.onBackPressed()
        waitUntil { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
        // Tab 1 holds the clip results. The !! fails if there is no second tab.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Six clips match, and the first one opens c03.
        activity.results<ClipsSearchFragment>(6).getChildAt(0).performClick()
        waitUntil { activity.destination() == R.id.singleClipFragment }
        assertEquals("c03", activity.shownClipId())
    }

    /** Waits until the results page [T] lists [count] items, and returns its list. */
    private inline fun <reified T : Fragment> NavigationActivity.results(count: Int): RecyclerView {
        // lateinit lets the lambda assign the list on each check and the function return the last
        // one found.
        lateinit var list: RecyclerView
        waitUntil {
            // Looked up again on each check, so a page created after the first check is still
            // found. first() and view!! throw while it is absent.
            list = allFragments().filterIsInstance<T>().first().view!!.findViewById(R.id.recyclerView)
            // Both conditions are needed: the adapter count must match and a child must be laid
            // out, so getChildAt(0) is not null.
            list.adapter?.itemCount == count && list.childCount > 0
        }
        return list
    }
}
