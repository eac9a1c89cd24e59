package com.evtetra.tunemoji.feature.deeplink

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.evtetra.tunemoji.ActivitiesRule
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.extension.createShareUrl
import com.evtetra.tunemoji.feature.clips.ClipContentView2
import com.evtetra.tunemoji.feature.login.LoginActivity
import com.evtetra.tunemoji.feature.main.MainActivity
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.DeepLink
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.nextStartedActivity
import com.evtetra.tunemoji.signInWithAccount
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Deep links of the older home (O3): clip links open the clip overlay, create links the creator. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val local = LocalServerRule()

    @get:Rule
    val screens = ActivitiesRule()

    private fun openHome(link: String) = screens.open(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setData(Uri.parse(link)))

    @Test
    fun theAppsOwnShareUrlOpensTheClipInTheOverlay() {
        FirebaseAuth.getInstance().signInAnonymously()

        val home = openHome("c05".createShareUrl())

        waitUntil { home.findViewById<ClipContentView2>(R.id.clipContentView) != null }
        val views = home.findViewById<ClipContentView2>(R.id.clipContentView).findViewById<TextView>(R.id.viewsTextView)
        waitUntil { views.text == local.server.clip("c05")!!.plays.toString() }
    }

    @Test
    fun aCreateLinkSendsAnAnonymousUserToLogin() {
        FirebaseAuth.getInstance().signInAnonymously()

        openHome("tunemoji://create")

        val login = nextStartedActivity()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getSerializableExtra("EXTRA_LOGIN_DESTINATION") is CreateLoginDestination)
    }

    @Test
    fun clipAndCreateLinksAreRecognisedWholeAndOtherLinksIgnored() {
        signInWithAccount()
        val links = listOf(
            "https://clips-share.example/clips/c05", "tunemoji://clip?id=c07", "http://www.clip-share.example/clips/c03?ref=x",
            "https://clips-share.example/clips/c99", "https://example.com/clips/c01", "tunemoji://create",
            "https://clips-share.example/create/later"
        )
        val shown = mutableListOf<String>()
        val view = object : DeepLinkPresenter.View {
            override fun deepLinks() = Observable.fromIterable(links).map { DeepLink(it) }
            override fun displayClipContent(clipContent: ClipContent) { shown += clipContent.clip.clipId }
            override fun displayCreate() { shown += "create" }
            override fun displayLogin(loginDestination: LoginDestination) { shown += "login" }
        }
        val presenter = provideDeepLinkPresenter()

        presenter.attach(view)

        waitUntil { shown.size == 4 && local.server.requests().any { it.path == "v1/clips/c99" } }
        assertEquals(setOf("c05", "c07", "c03", "create"), shown.toSet())
        assertEquals(setOf("c05", "c07", "c03", "c99"), local.server.requests().filter { it.path.startsWith("v1/clips/") }.map { it.path.removePrefix("v1/clips/") }.toSet())
        presenter.detach(view)
    }
}
