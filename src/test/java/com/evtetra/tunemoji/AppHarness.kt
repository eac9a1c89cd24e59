package com.evtetra.tunemoji

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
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
import org.robolectric.util.ReflectionHelpers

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

/** Signs in with a Google account through the app's own service, as Login does, then opens the app. */
fun launchAppWithAccount(): NavigationActivity {
    await { provideAuthenticationService().login(GoogleLoginToken("google-id-token")) }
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

/** The root view of every window, topmost first: the activity, dialogs, bottom sheets, popup lists. */
fun windowRoots(): List<View> = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").reversed()

/**
 * Waits for [text] to show and taps it in the topmost window that shows it, as a finger would: a
 * row of a popup list, a dialog's button, a tab or the clickable view around the text.
 */
fun tapText(text: CharSequence) {
    fun find() = windowRoots().asSequence().flatMap { visibleViews(it) }.filterIsInstance<TextView>()
        .firstOrNull { it.text.toString() == text.toString() }
    waitUntil { find() != null }
    var target: View = find()!!
    while (!target.isClickable && target.parent is View && target.parent !is AdapterView<*>) target = target.parent as View
    val list = target.parent as? AdapterView<*>
    if (list != null) list.performItemClick(target, list.getPositionForView(target), 0) else target.performClick()
    shadowOf(getMainLooper()).idle()
}

/** Signs in with the Google sign-in stand-in as the login screen does (the profile is stored too); returns the user id. */
fun signInWithGoogle(): String = await {
    provideAuthenticationService().login(GoogleLoginToken("google-id-token.test")).userId
        .also { provideUsersRepository2().refreshProfile(it) }
}

/** From the home feed, opens the single clip screen of the clip with this [caption] as a user finds it: search, Clips tab, tap. */
fun NavigationActivity.openClipFromSearch(caption: String) {
    waitForFeed()
    findViewById<View>(R.id.searchButton).performClick()
    shadowOf(getMainLooper()).idle()
    findViewById<EditText>(R.id.queryEditText).apply { setText(caption) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    tapText(getString(R.string.tunemojis_tab))
    val clips = findViewById<View>(R.id.clipsSearchFragment).findViewById<RecyclerView>(R.id.recyclerView)
    waitUntil { clips.childCount > 0 }
    clips.getChildAt(0).performClick()
    waitUntil { findViewById<View>(R.id.singleClipView)?.findViewById<TextView>(R.id.usernameTextView)?.text?.isNotEmpty() == true }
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
