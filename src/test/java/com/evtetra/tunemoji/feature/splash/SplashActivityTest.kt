/*
 * Tests the splash screen's two exits with the local server and activity tracking: a signed-in
 * user is forwarded to MainActivity, anyone else to LoginActivity, and the splash finishes either
 * way.
 */
package com.evtetra.tunemoji.feature.splash

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.clipIds
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.login.LoginActivity
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.model.MainLoginDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older splash opens the old home for a signed-in user, else the old login. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    @Test
    fun aSignedInUserGoesStraightToTheOldHome() {
        // Without this sign-in the splash would take the login path of the second test.
        signIn()
        val splash = screens.open(SplashActivity::class.java)

        val home = screens.follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        // The home's grid must fill with clips from the local server.
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView).clipIds().isNotEmpty() }
    }

    @Test
    fun withoutAUserItOpensTheOldLoginThatLeadsToTheHomeAndOffersSkip() {
        val splash = screens.open(SplashActivity::class.java)

        val login = screens.follow(LoginActivity::class.java)
        assertTrue(splash.isFinishing)
        // The login is told to lead to the home afterwards, through the serialized destination
        // extra.
        assertTrue(login.intent.getSerializableExtra("EXTRA_LOGIN_DESTINATION") is MainLoginDestination)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.skipButton).visibility)
    }
}
