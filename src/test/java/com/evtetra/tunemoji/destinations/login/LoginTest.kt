/*
 * Tests of the login screen, reached by an anonymous user from Main's profile tab. openLogin
 * launches the app and opens login, and signInThrough drives one provider button. After each flow
 * the tests check the current user's uid, the navigation destination and the local server's
 * request log. One test sets failSignIn on auth to make the sign-in fail and checks that the
 * screen recovers.
 */
package com.evtetra.tunemoji.destinations.login

import android.app.Activity
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.signInThrough
import com.evtetra.tunemoji.waitForFeed
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Login with Google or Facebook, from the place that sent the anonymous user there. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val local = LocalServerRule()

    /**
     * A getter, so every use calls getInstance again and sees the current user after each sign-in.
     */
    private val auth get() = FirebaseAuth.getInstance()

    private fun openLogin(): Activity = launchApp().apply {
        waitForFeed()
        findViewById<View>(R.id.profileTab).performClick()
        // For an anonymous user the profile tab leads to login. Waiting on the destination id
        // keeps the tests from touching the screen before it is shown.
        waitUntil { destination() == R.id.loginFragment }
    }

    private fun Activity.destination() = findNavController(R.id.mainFragment).currentDestination?.id

    /** The view of the destination shown now. */
    private fun Activity.screen(): View = (this as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.mainFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun anAnonymousUserSignsInWithGoogleAndIsBackOnMainWithTheProfileRefreshed() {
        val activity = openLogin()
        // Taken before sign-in, so linking can be checked by comparing uids afterwards.
        val anonymousUid = auth.currentUser!!.uid
        val progress = activity.screen().findViewById<View>(R.id.progressBar)
        val google = activity.screen().findViewById<View>(R.id.googleButton)

        activity.signInThrough(R.id.googleButton)

        waitUntil { activity.destination() == R.id.mainFragment }
        // The anonymous user is linked: same uid, now with a Google account.
        assertEquals(anonymousUid, auth.currentUser!!.uid)
        assertTrue(auth.currentUser!!.providerData.any { it.providerId == "google.com" })
        // The profile refresh shows as a GET of the same uid on the local server.
        assertTrue(local.server.requests().any { it.method == "GET" && it.path == "v1/users/$anonymousUid" })
        // The screen closes while it still shows its work.
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.INVISIBLE, google.visibility)
    }

    @Test
    fun anAccountAlreadyLinkedToAnotherUserSignsInToThatUser() {
        val activity = openLogin()
        activity.signInThrough(R.id.facebookButton)
        waitUntil { activity.destination() == R.id.mainFragment }
        val facebookUid = auth.currentUser!!.uid
        // Back to an anonymous user, which the assertion below requires to have a different uid.
        auth.signInAnonymously()

        activity.findViewById<View>(R.id.profileTab).performClick()
        waitUntil { activity.destination() == R.id.loginFragment }
        assertNotEquals(facebookUid, auth.currentUser!!.uid)
        activity.signInThrough(R.id.facebookButton)

        waitUntil { activity.destination() == R.id.mainFragment }
        // Signing in again with the same Facebook account yields the first uid rather than linking
        // it to the new anonymous user.
        assertEquals(facebookUid, auth.currentUser!!.uid)
    }

    @Test
    fun aFailedSignInIsToastedAndTheButtonsComeBack() {
        val activity = openLogin()
        // Set only after the app has opened with its anonymous user, so just the next sign-in is
        // affected.
        auth.failSignIn = true

        activity.signInThrough(R.id.googleButton)

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_login) }
        assertEquals(R.id.loginFragment, activity.destination())
        assertEquals(View.VISIBLE, activity.screen().findViewById<View>(R.id.googleButton).visibility)
        // After a failure the buttons are VISIBLE again and the progress bar is GONE. A successful
        // sign-in instead leaves progress VISIBLE.
        assertEquals(View.GONE, activity.screen().findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun theTermsLinkOpens() {
        val activity = openLogin()

        activity.findViewById<View>(R.id.termsAndConditionsTextView).performClick()
        // The click's start of the view intent is posted. Idling lets it run before the started
        // intent is read.
        shadowOf(getMainLooper()).idle()

        // The link opens as an intent whose data is the terms URI.
        assertEquals(Uri.parse("https://app.example/terms"), shadowOf(activity).nextStartedActivity.data)
    }
}
