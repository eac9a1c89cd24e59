/*
 * Tests the profile screen's likes and uploads tabs in a ViewPager, against the local server and a
 * rule that tracks started activities. Each test signs in, writes likes to the user's favorites in
 * the Realtime Database or posts an upload over HTTP, then opens ProfileActivity through
 * openProfile. Pages are found by their empty-state title through page, and their grids are read
 * through gridClipIds, waiting until each shows the expected clip ids.
 */
package com.evtetra.tunemoji.feature.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.BuildConfig
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.clipIds
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.signInWithGoogle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The older profile's likes and uploads tabs. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid

    private fun openProfile(showUploads: Boolean): ProfileActivity {
        startProfileActivity(RuntimeEnvironment.getApplication(), showUploads)
        // startProfileActivity only starts the screen; follow hands back the started activity.
        return screens.follow(ProfileActivity::class.java)
    }

    /** The page of the tab whose empty state says [emptyTitle]. */
    private fun ProfileActivity.page(emptyTitle: Int): View {
        // Pages are matched by their empty-state title rather than by child position; first throws
        // if no page shows that title yet.
        val pager = findViewById<ViewPager>(R.id.viewPager)
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.emptyTitleTextView).text == getString(emptyTitle) }
    }

    private fun View.gridClipIds(): List<String> = findViewById<RecyclerView>(R.id.recyclerView).clipIds()

    @Test
    fun theLikesTabListsTheLikedClipsNewestFirstAndTheUploadsTabTheUsersOwn() {
        signInWithGoogle()
        // The values order the likes: c01 with 2 is expected before c03 with 1, so the larger
        // value comes first.
        FirebaseDatabase.getInstance().getReference("favorites/$uid").updateChildren(mapOf("c03" to 1L, "c01" to 2L))
        // An upload of this user, as the creator would post it.
        val body = """{"type":"sound_gif","video":{"url":"media/video-v01.mp4"},"audio":{"audioClipId":"a01"},"caption":{"text":"Mine"}}"""
        // Posts the clip straight to the local server's clips endpoint with the API key and a
        // token carrying this uid, then keeps the id the server gives back.
        val upload = OkHttpClient().newCall(Request.Builder().url(BuildConfig.API_PRODUCTION_BASE_URL + "v1/clips")
            .header("X-Api-Key", BuildConfig.API_KEY).header("X-Auth-Token", "id-token-$uid-00000000-0000-0000-0000-000000000000")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build())
            .execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject.get("id").asString }
        val profile = openProfile(showUploads = false)

        waitUntil { profile.page(R.string.empty_title_likes).gridClipIds() == listOf("c01", "c03") }
        // showUploads = false opens on the first tab, the likes.
        assertEquals(0, profile.findViewById<ViewPager>(R.id.viewPager).currentItem)
        waitUntil { profile.page(R.string.empty_title_uploads).gridClipIds() == listOf(upload) }
    }

    @Test
    fun aLikesPageThatFailedToLoadLoadsWhenTheTabIsPulledDown() {
        signInWithGoogle()
        FirebaseDatabase.getInstance().getReference("favorites/$uid").updateChildren(mapOf("c03" to 1L))
        // The first search POST fails, so the likes page loads nothing at first.
        local.server.failNext("POST", "search/*")
        val likes = openProfile(showUploads = false).page(R.string.empty_title_likes)
        waitUntil { local.server.requests().any { it.path.startsWith("search/") } }
        val layout = likes.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Waits until the failed load has ended before pulling.
        waitUntil { !layout.isRefreshing }

        // What the layout calls when a finger pulls it down.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()

        waitUntil { likes.gridClipIds() == listOf("c03") }
    }

    @Test
    fun withoutLikesOrUploadsEachTabShowsItsEmptyState() {
        signInWithGoogle()

        val profile = openProfile(showUploads = true)

        // showUploads = true opens on the second tab.
        assertEquals(1, profile.findViewById<ViewPager>(R.id.viewPager).currentItem)
        for (title in listOf(R.string.empty_title_likes, R.string.empty_title_uploads)) {
            waitUntil { profile.page(title).findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        }
    }
}
