/*
 * Tests deep link handling behind the older home. One test opens MainActivity with a create link
 * for a user signed in by signIn and checks that login is started with a create destination. The
 * other attaches the presenter to a fake View that records each display call, and uses the local
 * server's recorded requests to see which links were taken as clip links.
 */
package com.evtetra.tunemoji.feature.deeplink

import android.content.Intent
import android.net.Uri
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.data.signIn
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.feature.login.LoginActivity
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.nextStartedActivity
import com.evtetra.tunemoji.signInWithGoogle
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Deep links of the older home: clip links open the clip overlay (LikeTest opens it so), create links the creator. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    @Test
    fun aCreateLinkSendsAnAnonymousUserToLogin() {
        // signIn here, unlike signInWithGoogle in the next test, leaves the user this test names
        // anonymous.
        signIn()

        screens.open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setData(Uri.parse("tunemoji://create")))

        val login = nextStartedActivity(LoginActivity::class.java)
        // The destination travels as a Serializable extra, so checking its type tells where login
        // will lead.
        assertTrue(login.getSerializableExtra("EXTRA_LOGIN_DESTINATION") is CreateLoginDestination)
    }

    @Test
    fun clipAndCreateLinksAreRecognisedWholeAndOtherLinksIgnored() {
        // A Google account lets the create link reach displayCreate rather than displayLogin.
        signInWithGoogle()
        // The links mix clip paths, an id query, an http www host with a query, an unknown clip
        // c99, a foreign host and a create path with extra segments. Only four of them are
        // expected to be shown.
        val links = listOf(
            "https://clips-share.example/clips/c05", "tunemoji://clip?id=c07", "http://www.clip-share.example/clips/c03?ref=x",
            "https://clips-share.example/clips/c99", "https://example.com/clips/c01", "tunemoji://create",
            "https://clips-share.example/create/later"
        )
        val shown = mutableListOf<String>()
        // The fake view emits all the links at once and records each display call as a clip id,
        // "create" or "login".
        val view = object : DeepLinkPresenter.View {
            override fun deepLinks() = Observable.fromIterable(links).map { DeepLink(it) }
            override fun displayClipContent(clipContent: ClipContent) { shown += clipContent.clip.clipId }
            override fun displayCreate() { shown += "create" }
            override fun displayLogin(loginDestination: LoginDestination) { shown += "login" }
        }
        val presenter = provideDeepLinkPresenter()

        presenter.attach(view)

        // c99 is requested from the server but never shown, so the wait covers both the four
        // displays and that request.
        waitUntil { shown.size == 4 && local.server.requests().any { it.path == "v1/clips/c99" } }
        assertEquals(setOf("c05", "c07", "c03", "create"), shown.toSet())
        // c01 on the foreign host is never requested, and the create links make no clip request at
        // all.
        assertEquals(setOf("c05", "c07", "c03", "c99"), local.server.requests().filter { it.path.startsWith("v1/clips/") }.map { it.path.removePrefix("v1/clips/") }.toSet())
        presenter.detach(view)
    }
}
