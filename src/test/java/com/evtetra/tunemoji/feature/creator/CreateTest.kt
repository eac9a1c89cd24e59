/*
 * Tests of the clip creation flow started from Main's create button. Each screen is started by
 * hand from the intent the previous one asked Robolectric to start. Results are passed back up
 * with receiveResult in reverse order. pick searches one part source and taps its first result,
 * and pickAndFinish picks a GIF and a sound and presses done. The final checks compare the
 * upload's request body and Main's last screen with the local server.
 */
package com.evtetra.tunemoji.feature.creator

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.feature.creator.audio.AudioSearchView
import com.evtetra.tunemoji.feature.creator.editor.EXTRA_TAGS
import com.evtetra.tunemoji.feature.creator.visual.VisualPartsView
import com.evtetra.tunemoji.feature.creator.visual.VisualSearchView
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.signInThrough
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.startActivity
import com.evtetra.tunemoji.viewWithText
import com.evtetra.tunemoji.visibleViews
import com.evtetra.tunemoji.waitForFeed
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From Main's create button, pick a GIF and a sound, caption them and upload the clip. */
@RunWith(RobolectricTestRunner::class)
class CreateTest {
    @get:Rule
    val local = LocalServerRule()

    /**
     * Returns Main's request and the creator started from it. The request is needed later to hand
     * the creator's result back to Main.
     */
    private fun openCreator(main: NavigationActivity): Pair<Intent, Activity> {
        main.waitForFeed()
        main.findViewById<View>(R.id.createButton).performClick()
        shadowOf(getMainLooper()).idle()
        // The creator is started for result, so its intent is taken from the for-result queue.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        return request to startActivity(request)
    }

    /** Searches with the IME action of [searchView]'s field (blank: no search) and picks the first result. */
    private fun Activity.pick(searchView: Class<out View>, query: String, list: Int, results: Int) {
        // With a blank query no search is made, and the results already listed are picked. For
        // example, the empty sound query expects 8 results.
        if (query.isNotBlank()) {
            // The field is found among visible views by search view class, then by queryEditText
            // inside that view.
            val field = visibleViews(window.decorView).first { searchView.isInstance(it) }
                .findViewById<EditText>(R.id.queryEditText)
            field.setText(query)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val recyclerView = findViewById<View>(list).findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the exact count and at least one laid-out child, so position 0 has a view
        // holder to click.
        waitUntil { recyclerView.adapter!!.itemCount == results && recyclerView.childCount > 0 }
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    private fun Activity.pickAndFinish(gifQuery: String, gifs: Int, soundQuery: String, sounds: Int): Intent {
        pick(VisualSearchView::class.java, gifQuery, R.id.visualPartsView, gifs)
        pick(AudioSearchView::class.java, soundQuery, R.id.audioPartsView, sounds)
        waitUntil { findViewById<View>(R.id.doneButton).visibility == View.VISIBLE }
        findViewById<View>(R.id.doneButton).performClick()
        shadowOf(getMainLooper()).idle()
        // Returns the edit screen's request, whose extras carry the tags of the picks.
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    @Test
    fun aPickedGifAndSoundAreUploadedWithTheCaptionAndTheNewClipOpens() {
        val main = launchApp()
        val (creatorRequest, creator) = openCreator(main)
        val editRequest = creator.pickAndFinish("cat", 2, "party", 2)
        val edit = startActivity<Activity>(editRequest)
        // Tapping the preview must leave the volume icon selected.
        edit.findViewById<View>(R.id.previewView).performClick()
        assertTrue(edit.findViewById<View>(R.id.volumeImageView).isSelected)
        edit.findViewById<EditText>(R.id.captionEditText).setText("Cat party")

        // An anonymous user signs in on the caption screen, then saves.
        edit.findViewById<View>(R.id.saveButton).performClick()
        // An anonymous save shows the sign-in buttons inside the edit activity.
        waitUntil { edit.findViewById<View>(R.id.googleButton) != null }
        edit.signInThrough(R.id.googleButton)
        // The Google button's removal marks the end of sign-in, before saving again.
        waitUntil { edit.findViewById<View>(R.id.googleButton) == null }
        edit.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(getMainLooper()).idle()
        // Starts the upload from the intent save requested, then waits for it to finish.
        val upload = startActivity<Activity>(shadowOf(edit).nextStartedActivity)
        waitUntil { upload.isFinishing }

        // The result passes Edit (forwarded) and the creator back to NavigationActivity.
        shadowOf(creator).receiveResult(editRequest, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
        // Main gets the creator's result with its original request, and then navigates to the new
        // clip.
        shadowOf(main).receiveResult(creatorRequest, shadowOf(creator).resultCode, shadowOf(creator).resultIntent)
        val navController = main.findNavController(R.id.mainFragment)
        waitUntil { navController.currentDestination?.id == R.id.singleClipFragment }
        // The clip id is taken from the arguments of the single clip back stack entry.
        val clipId = navController.getBackStackEntry(R.id.singleClipFragment).arguments!!.getString("clipId")!!
        val clip = local.server.clip(clipId)!!
        assertEquals("Cat party", clip.caption)
        // single fails unless exactly one clip POST was made.
        val post = local.server.requests().single { it.method == "POST" && it.path == "v1/clips" }
        // The tags in the request are the names from the GIF's and sound's searches plus their
        // queries, then the source tag "giphy", in this order.
        assertEquals(
            listOf("party", "birthday", "cat", "funny", "cat", "party", "giphy"),
            JsonParser.parseString(post.body).asJsonObject.getAsJsonArray("tags").map { it.asJsonObject["text"].asString }
        )
        // The screen shows the clip stored in Room: its author is the user who just signed in.
        waitUntil { main.viewWithText("@" + local.server.user(clip.authorId)!!.username) != null }
    }

    @Test
    fun theGifSourceDecidesTheAttributionAndASourceTagAndBlankQueriesAddNoTag() {
        val (_, creator) = openCreator(launchApp())
        creator.pick(VisualSearchView::class.java, "cat", R.id.visualPartsView, 2)
        val attribution = creator.findViewById<View>(R.id.giphyAttributionView)
        // A GIF from the "cat" search shows the attribution view.
        assertEquals(View.VISIBLE, attribution.visibility)

        // The blank sound query searches nothing and takes the first of 8 listed sounds.
        val editRequest = creator.pickAndFinish("coffee", 1, "", 8)

        // Picking the "coffee" GIF instead hides the attribution. Its tags below have no source
        // tag and nothing from the blank sound query.
        assertEquals(View.GONE, attribution.visibility)
        assertEquals(
            listOf("monday", "mood", "coffee", "monday", "coffee"),
            (editRequest.getSerializableExtra(EXTRA_TAGS) as Array<*>).map { (it as Tag).query }
        )
    }

    @Test
    fun aGifSearchThatFailedLeavesTheNextSearchWorking() {
        // Arranged before the creator opens, so the first request for creator videos fails.
        local.server.failNext("GET", "v1/creator/videos")
        val (_, creator) = openCreator(launchApp())
        // Waits until that failing request has been made, so the "dog" search comes after the
        // failure.
        waitUntil { local.server.requests().any { it.path == "v1/creator/videos" } }
        creator.pick(VisualSearchView::class.java, "dog", R.id.visualPartsView, 1)
    }
}
