/*
 * Drives the older LoginActivity, reached from the splash or started with a profile destination.
 * Each test presses the Google, Facebook or skip button, then checks the next screen through
 * ActivitiesRule.follow and the provider ids of the signed-in Firebase user, plus the login
 * analytics event for Google. signInWith answers the provider activity that the button starts with
 * RESULT_OK, as that provider's screen would.
 */
package com.evtetra.tunemoji.feature.login

import android.app.Activity
import android.view.View
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.feature.profile.ProfileActivity
import com.evtetra.tunemoji.feature.splash.SplashActivity
import com.evtetra.tunemoji.model.ProfileLoginDestination
import com.evtetra.tunemoji.nextStartedActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older login signs in with Google, Facebook or anonymously, then goes where its destination says. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun loginFromSplash(): LoginActivity {
        screens.open(SplashActivity::class.java)
        return screens.follow(LoginActivity::class.java)
    }

    /**
     * Taps [button] and answers the sign-in screen it opens as that screen would. (AppHarness's
     * signInThrough takes the oldest start-for-result, which here is an earlier activity's start.)
     */
    private fun LoginActivity.signInWith(button: Int) {
        // The click starts the provider's sign-in activity, and nextStartedActivity takes that
        // start as the request to answer.
        findViewById<View>(button).performClick()
        val request = nextStartedActivity()
        // The request intent is also passed back as the result data. receiveResult uses it to find
        // the start this result belongs to.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, request)
    }

    /**
     * This is null when no user is signed in. Otherwise it gives the provider ids in order, and
     * the expected lists below put "firebase" first.
     */
    private fun providers() = FirebaseAuth.getInstance().currentUser?.providerData?.map { it.providerId }

    @Test
    fun aGoogleSignInFromTheSplashOpensTheOldHome() {
        val login = loginFromSplash()

        login.signInWith(R.id.googleButton)

        screens.follow(MainActivity::class.java)
        assertTrue(login.isFinishing)
        // A Google sign-in adds "google.com" after the "firebase" entry.
        assertEquals(listOf("firebase", "google.com"), providers())
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.name == "user_login_completed" })
    }

    @Test
    fun aFacebookSignInForTheProfileOffersNoSkipAndOpensTheOldProfile() {
        startLoginActivity(app, ProfileLoginDestination)
        val login = screens.follow(LoginActivity::class.java)
        // For the profile destination the skip button is GONE, so no anonymous sign-in is offered.
        assertEquals(View.GONE, login.findViewById<View>(R.id.skipButton).visibility)

        login.signInWith(R.id.facebookButton)

        screens.follow(ProfileActivity::class.java)
        assertEquals(listOf("firebase", "facebook.com"), providers())
    }

    @Test
    fun skipSignsInAnonymouslyAndOpensTheOldHome() {
        val login = loginFromSplash()

        // Skip gets no provider result, yet it still leads to the old home with only the
        // "firebase" provider.
        login.findViewById<View>(R.id.skipButton).performClick()

        screens.follow(MainActivity::class.java)
        assertEquals(listOf("firebase"), providers())
    }
}
