/*
 * Opens the older home with the app's share link for a clip so that it shows the clip overlay,
 * then presses the overlay's like button. Each press is checked through the button's selected
 * state and through the likes read back from the Realtime Database by the app's own likes service.
 * An account toggles its like off and on and logs the matching analytics events. A user signed in
 * by signIn is sent to login with a back destination, and nothing is stored.
 */
package com.evtetra.tunemoji.feature.likes

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.feature.clips.ClipContentView2
import com.evtetra.tunemoji.feature.login.LoginActivity
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.firebase.provideFirebaseLikesService
import com.evtetra.tunemoji.model.BackLoginDestination
import com.evtetra.tunemoji.model.UserId
import com.evtetra.tunemoji.model.noAppUser
import com.evtetra.tunemoji.nextStartedActivity
import com.evtetra.tunemoji.signInWithGoogle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Liking in the older clip overlay: kept in the Realtime Database for an account, login for anyone else. */
@RunWith(RobolectricTestRunner::class)
class LikeTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    /**
     * This is a getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The like button of the overlay the old home opens for the app's own share link of [clipId] in its intent. */
    private fun likeButtonOf(clipId: String): View {
        // createShareUrl turns the clip id into the link that is set as the home's intent data.
        val home = screens.open(MainActivity::class.java, Intent(app, MainActivity::class.java).setData(Uri.parse(clipId.createShareUrl())))
        // The overlay is not there right after the open, so the lookup is repeated until it
        // exists.
        waitUntil { home.findViewById<ClipContentView2>(R.id.clipContentView) != null }
        return home.findViewById<ClipContentView2>(R.id.clipContentView).findViewById(R.id.likeImageButton)
    }

    /** The clip ids the database holds as liked by the signed-in user, newest first, as the app reads them. */
    private fun likedInDatabase(): List<String> {
        // The subscription fills this in. Null means no answer yet, which the wait below relies
        // on.
        var liked: List<String>? = null
        // The user passed in is noAppUser with only its id replaced by the current Firebase uid. A
        // signed-in Firebase user must exist or the !! throws.
        provideFirebaseLikesService().getFavoriteClips(noAppUser.copy(userId = UserId(FirebaseAuth.getInstance().currentUser!!.uid)))
            .subscribe { ids -> liked = ids.map { it.id } }
        waitUntil { liked != null }
        return liked!!
    }

    @Test
    fun anAccountSeesItsLikeAndTogglesItInTheDatabase() {
        signInWithGoogle()
        // Seeds a like under favorites/<uid>/c05 before the screen opens, so the button should
        // start out selected.
        FirebaseDatabase.getInstance().getReference("favorites/${FirebaseAuth.getInstance().currentUser!!.uid}/c05").setValue(1L)
        val like = likeButtonOf("c05")
        waitUntil { like.isSelected }

        like.performClick()
        // The database is read again on each check of the wait, since the stored like may change
        // after the button does.
        waitUntil { !like.isSelected && likedInDatabase().isEmpty() }

        like.performClick()
        waitUntil { like.isSelected && likedInDatabase() == listOf("c05") }
        val events = FirebaseAnalytics.getInstance(app).events
        // Only like events are kept, in order: one unlike and then one like, matching the two
        // clicks.
        waitUntil { events.map { it.name }.filter { it == "clip_liked" || it == "clip_unliked" } == listOf("clip_unliked", "clip_liked") }
    }

    @Test
    fun anAnonymousLikeOpensLoginAndLeavesTheClipUnliked() {
        signIn()
        val like = likeButtonOf("c05") as ImageView
        // isSelected is false both before and after the click, so a set colorFilter is used to
        // know the like state has been applied.
        waitUntil { like.colorFilter != null } // the like state has shown

        like.performClick()

        val login = nextStartedActivity(LoginActivity::class.java)
        assertTrue(login.getSerializableExtra("EXTRA_LOGIN_DESTINATION") is BackLoginDestination)
        assertFalse(like.isSelected)
        assertTrue(likedInDatabase().isEmpty())
    }
}
