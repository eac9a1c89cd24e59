/*
 * Tests of the comments screen for the feed's focused clip c01, checked against the local server's
 * comment store. openComments waits for the five rows the server holds, post fills the edit text
 * and taps post, and texts reads the attached rows in order. Posting and deleting tests sign in
 * first. The anonymous test checks that a post sends the user to login and leaves the server
 * unchanged.
 */
package com.evtetra.tunemoji.destinations.clips.comments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.launchApp
import com.evtetra.tunemoji.signInWithGoogle
import com.evtetra.tunemoji.tapText
import com.evtetra.tunemoji.waitForFeed
import localapi.CommentReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The comments of the focused clip: list, post (not empty, not anonymous), delete one's own, report others'. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    @get:Rule
    val local = LocalServerRule()

    /** Opens the comments of the feed's focused clip (c01) and waits for them; returns the list. */
    private fun NavigationActivity.openComments(): RecyclerView {
        waitForFeed()
        findViewById<View>(R.id.commentButton).performClick()
        // The safe calls keep the condition false until the fragment and its list exist. Five is
        // the number of comments c01 has on the server at the start.
        waitUntil { findViewById<View>(R.id.commentsFragment)?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 5 }
        return findViewById<View>(R.id.commentsFragment).findViewById(R.id.recyclerView)
    }

    /**
     * Reads only the attached children, so it covers the rows laid out on screen, not the whole
     * adapter.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.commentTextView).text.toString() }

    private fun NavigationActivity.post(text: String) {
        findViewById<EditText>(R.id.commentEditText).setText(text)
        findViewById<View>(R.id.postButton).performClick()
    }

    @Test
    fun aSignedInUserReadsTheCommentsNewestFirstAndPostsOne() {
        signInWithGoogle()
        val activity = launchApp()
        val list = activity.openComments()
        // The server's comments are pairs of id and text, with the newest first. The screen must
        // list the same texts in the same order.
        assertEquals(local.server.comments("c01").map { it.second }, list.texts())

        // The surrounding spaces must be trimmed: both the server and the list must end up with
        // "Nice one".
        activity.post("  Nice one ")

        waitUntil { local.server.comments("c01").first().second == "Nice one" }
        // After a successful post the edit field is also cleared.
        waitUntil { list.texts().firstOrNull() == "Nice one" && activity.findViewById<EditText>(R.id.commentEditText).text.isEmpty() }
    }

    @Test
    fun emptyTextCannotBePostedAndAnAnonymousUserIsSentToLogin() {
        val activity = launchApp()
        activity.openComments()
        val post = activity.findViewById<View>(R.id.postButton)
        // With no text the button starts disabled. The whitespace-only text set next keeps it
        // disabled, so the check ignores blanks.
        assertFalse(post.isEnabled)
        activity.findViewById<EditText>(R.id.commentEditText).setText("   ")
        assertFalse(post.isEnabled)

        activity.findViewById<EditText>(R.id.commentEditText).setText("Hi")
        assertTrue(post.isEnabled)
        post.performClick()

        waitUntil { activity.findNavController(R.id.mainFragment).currentDestination?.id == R.id.loginFragment }
        // The anonymous post did not reach the server, which still holds the five starting
        // comments.
        assertEquals(5, local.server.comments("c01").size)
    }

    @Test
    fun anOwnCommentIsDeletedOnlyAfterConfirmingAndAnothersIsReported() {
        // The returned value is the uid expected as the reporter in the comment report below.
        val me = signInWithGoogle()
        val activity = launchApp()
        val list = activity.openComments()
        activity.post("Mine")
        waitUntil { local.server.comments("c01").first().second == "Mine" }
        // The new comment's server id. The next wait compares it with the list's first row, so the
        // taps hit the real comment.
        val mine = local.server.comments("c01").first().first
        // The list shows a placeholder row until the server's comment replaces it.
        waitUntil { (list.adapter as CommentsAdapter).currentList?.firstOrNull()?.id?.value == mine }

        // The first round opens the options, chooses delete, then answers no. The comment must
        // still be the newest on the server.
        list.getChildAt(0).performClick()
        tapText(activity.getString(R.string.delete_comment_option))
        tapText(activity.getString(R.string.delete_comment_answer_negative))
        assertEquals(mine, local.server.comments("c01").first().first)
        list.getChildAt(0).performClick()
        tapText(activity.getString(R.string.delete_comment_option))
        tapText(activity.getString(R.string.delete_comment_answer_positive))
        // The toast is waited for before the server is checked, so the delete request has
        // finished.
        waitUntil { ShadowToast.showedToast(activity.getString(R.string.comment_deleted)) }
        assertFalse(local.server.comments("c01").any { it.first == mine })

        // With the own comment gone, the newest row is another user's comment, and that one is
        // reported.
        waitUntil { list.texts().firstOrNull() == "Thanks all" }
        list.getChildAt(0).performClick()
        tapText(activity.getString(R.string.report_comment_option))
        waitUntil { ShadowToast.showedToast(activity.getString(R.string.comment_reported)) }
        // The report names clip c01, comment m05 and the signed-in uid, and it must be the only
        // report on the server.
        assertEquals(listOf(CommentReport("c01", "m05", me)), local.server.commentReports())
    }
}
