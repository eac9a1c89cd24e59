package com.evtetra.tunemoji

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.feature.content.ContentsAdapter
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.GoogleLoginToken
import localapi.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The local API server on the port BuildConfig points the app at, fresh for each test. */
class LocalServerRule : ExternalResource() {
    lateinit var server: LocalApiServer

    override fun before() {
        server = LocalApiServer().start(BuildConfig.SERVER_PORT)
    }

    override fun after() = server.stop()
}

/** Opens the app as the launcher does; App.onCreate has already run (Robolectric creates it). */
fun launchApp(): NavigationActivity {
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
    return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
}

/** Starts, as the system would, the activity [intent] names (an intent the app asked to start). */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> startActivity(intent: Intent): A =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/**
 * Taps a sign-in button of the login screen shown in this activity and returns the sign-in
 * stand-in's own intent as the activity result, as its sign-in screen would.
 */
fun Activity.signInThrough(button: Int) {
    findViewById<View>(button).performClick()
    shadowOf(getMainLooper()).idle()
    val request = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
}

/** Signs in with a Google account through the app's own service, as Login does. */
fun signInWithAccount() = await { provideAuthenticationService().login(GoogleLoginToken("google-id-token")) }

/** Signs in with a Google account, then opens the app. */
fun launchAppWithAccount(): NavigationActivity {
    signInWithAccount()
    return launchApp()
}

/** Every fragment shown in this activity, at any depth. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun under(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + under(it.childFragmentManager) }
    return under(supportFragmentManager)
}

/** The visible views under [root], depth first. */
fun visibleViews(root: View): Sequence<View> = sequence {
    if (root.visibility != View.VISIBLE) return@sequence
    yield(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(visibleViews(root.getChildAt(i)))
}

/** The visible view showing [text], if any. */
fun Activity.viewWithText(text: CharSequence): TextView? =
    visibleViews(window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text.toString() }

/** Waits until the home feed lists clips and shows the focused one's author, and returns its list. */
fun Activity.waitForFeed(): RecyclerView {
    waitUntil { findViewById<TextView>(R.id.usernameTextView)?.text?.isNotEmpty() == true }
    return findViewById(R.id.recyclerView)
}

/**
 * Opens activities as the system would and destroys them after the test, so that no screen goes on
 * loading (the older home pages on) into the next test.
 */
class ActivitiesRule : ExternalResource() {
    private val opened = mutableListOf<ActivityController<out Activity>>()

    fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): A =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** Opens the activity the app started next, which must be a [cls]. */
    fun <A : Activity> follow(cls: Class<A>): A = open(cls, nextStartedActivity(cls))

    override fun after() = opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
}

/** The next activity the app asked to start, waiting for it; given [cls], it must be one. */
fun nextStartedActivity(cls: Class<*>? = null): Intent {
    val application = shadowOf(RuntimeEnvironment.getApplication())
    waitUntil { application.peekNextStartedActivity() != null }
    return application.nextStartedActivity.also { if (cls != null) assertEquals(cls.name, it.component?.className) }
}

/** The clips an older screen's grid lists, in order (its other cards left out). */
fun RecyclerView.clipIds(): List<String> = (adapter as ContentsAdapter).items.filterIsInstance<ClipContent>().map { it.clip.clipId }
