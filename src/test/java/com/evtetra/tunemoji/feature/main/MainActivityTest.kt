/*
 * Opens the older home through the splash, signed in by signIn by default or by any other login
 * passed to openHome, and waits until the popular grid shows clip ids. The tests then use the grid
 * and its tag bar, the search field, a card's playback and its expanded overlay with report and
 * send actions, and the profile badge and create button. Results are checked through the local
 * server's recorded requests and reports, started activities and toasts. home is set only by
 * openHome, so each test calls it before it reads grid.
 */
package com.evtetra.tunemoji.feature.main

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.clipIds
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.feature.clips.ClipContentView2
import com.evtetra.tunemoji.feature.content.ContentsAdapter
import com.evtetra.tunemoji.feature.creator.CreatorActivity
import com.evtetra.tunemoji.feature.debug.DebugActivity
import com.evtetra.tunemoji.feature.login.LoginActivity
import com.evtetra.tunemoji.feature.profile.ProfileActivity
import com.evtetra.tunemoji.feature.splash.SplashActivity
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.ProfileLoginDestination
import com.evtetra.tunemoji.nextStartedActivity
import com.evtetra.tunemoji.signInWithGoogle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The older home (MainActivity / HomeView2) as its splash opens it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private lateinit var home: MainActivity
    /**
     * This getter looks the view up on every read and needs home to be set first.
     */
    private val grid get() = home.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The login runs before the splash opens, so the splash routes a user who is already signed
     * in.
     */
    private fun openHome(login: () -> Unit = { signIn() }) {
        login()
        screens.open(SplashActivity::class.java)
        home = screens.follow(MainActivity::class.java)
        waitUntil { grid.clipIds().isNotEmpty() }
    }

    @Test
    fun thePopularGridLeadsWithTheCompetitionCardAndTheTagBarFiltersIt() {
        openHome()
        val featured = local.server.featuredClipIds()
        // The adapter's first item is the competition card, so the first clip card sits at adapter
        // position 1.
        assertTrue((grid.adapter as ContentsAdapter).items.first() is CompetitionContent)
        // The grid shows the first 30 featured ids in the server's order.
        assertEquals(featured.take(30), grid.clipIds())

        // The tag bar lists the server's emoji tags; the first is "dance".
        waitUntil { home.findViewById<RecyclerView>(R.id.imageTagsView2).childCount > 0 }
        home.findViewById<RecyclerView>(R.id.imageTagsView2).getChildAt(0).performClick()
        // A set comparison is used, so the filtered clips may come in any order.
        waitUntil { grid.clipIds().toSet() == setOf("c02", "c04", "c08", "c11", "c19") }

        // Back from a tag filter brings the unfiltered popular list back and leaves the screen
        // open.
        home.onBackPressed()
        waitUntil { grid.clipIds() == featured.take(30) }
    }

    @Test
    fun theSearchBarSearchesOnTheImeActionAndItsSecretPhraseOpensTheDebugScreen() {
        openHome()
        val search = home.findViewById<EditText>(R.id.searchEditText)

        search.setText("cat")
        // The search runs on the editor action, the way the keyboard's search key sends it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { grid.clipIds().toSet() == setOf("c03", "c15", "c25") }

        // This phrase is only set as text, with no editor action, yet a DebugActivity start is
        // expected.
        search.setText("the legend of gizmo boats")
        nextStartedActivity(DebugActivity::class.java)
    }

    @Test
    fun aTappedCardPlaysAndExpandsIntoTheOverlayThatReportsAndSends() {
        // Registers an installed package labelled "Facebook", which the overlay's send options are
        // expected to list first.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.facebook.katana"
            applicationInfo = ApplicationInfo().apply { packageName = "com.facebook.katana"; nonLocalizedLabel = "Facebook" }
        })
        openHome()
        val clipId = grid.clipIds().first()
        // Position 1 is used because position 0 holds the competition card.
        val card = grid.findViewHolderForAdapterPosition(1)!!.itemView

        card.performClick()
        waitUntil { card.findViewById<View>(R.id.actionsView).visibility == View.VISIBLE }
        // Playback shows up as a request for the clip's mp4 on the local server.
        waitUntil { local.server.requests().any { it.path == "media/clip-$clipId.mp4" } }

        card.findViewById<View>(R.id.expandImageButton).performClick()
        val overlay = home.findViewById<ClipContentView2>(R.id.clipContentView)
        // The views count must equal the server's plays for the clip, which shows the overlay has
        // loaded that clip.
        waitUntil { overlay.findViewById<TextView>(R.id.viewsTextView).text == local.server.clip(clipId)!!.plays.toString() }

        overlay.findViewById<View>(R.id.overflowImageButton).performClick()
        // The overflow button opens a popup whose list holds the report reasons, and item 0 is
        // expected to send "inappropriate".
        val reasons = shadowOf(app).latestPopupWindow.contentView as ListView
        reasons.performItemClick(reasons.getChildAt(0), 0, 0)
        waitUntil { local.server.clipReports().map { it.clipId to it.reason } == listOf(clipId to "inappropriate") }
        waitUntil { ShadowToast.showedToast(home.getString(R.string.report_successful)) }

        val sendOptions = overlay.findViewById<RecyclerView>(R.id.appSendOptionsView)
        waitUntil { sendOptions.childCount > 0 }
        assertEquals("Facebook", sendOptions.getChildAt(0).findViewById<TextView>(R.id.appNameTextView).text)
        sendOptions.getChildAt(0).performClick()
        // Sending goes through a chooser. Its wrapped intent carries the clip's share URL as
        // EXTRA_TEXT.
        val chooser = nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(clipId.createShareUrl(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        home.onBackPressed()
        // After back, the overlay view is no longer in the home's layout.
        assertNull(home.findViewById<View>(R.id.clipContentView))
    }

    @Test
    fun theProfileBadgeAndTheCreateButtonSendAnAnonymousUserToLogin() {
        openHome()

        // The badge's click target is its inner cardView.
        home.findViewById<View>(R.id.profileBadgeView).findViewById<View>(R.id.cardView).performClick()
        assertTrue(nextStartedActivity(LoginActivity::class.java).getSerializableExtra("EXTRA_LOGIN_DESTINATION") is ProfileLoginDestination)

        home.findViewById<View>(R.id.expandableCreateButton).performClick()
        assertTrue(nextStartedActivity(LoginActivity::class.java).getSerializableExtra("EXTRA_LOGIN_DESTINATION") is CreateLoginDestination)
    }

    @Test
    fun theProfileBadgeAndTheCreateButtonOpenTheProfileAndTheCreatorForAnAccount() {
        openHome { signInWithGoogle() }

        home.findViewById<View>(R.id.profileBadgeView).findViewById<View>(R.id.cardView).performClick()
        nextStartedActivity(ProfileActivity::class.java)

        home.findViewById<View>(R.id.expandableCreateButton).performClick()
        nextStartedActivity(CreatorActivity::class.java)
    }
}
