/*
 * Drives the own-profile edit screen under Robolectric against LocalServerRule's local server: the
 * save-button rules, a full save, and the server's refusals. Each test reaches the form through
 * openEditProfile, edits its fields and picks a photo through pickPhoto, which answers the picker
 * intent with a generated image file. Results are read from the screen, from the server's stored
 * user and request log, and from the users repository. startWorkManager must run before the app
 * launches, since saving goes through WorkManager.
 */
package com.evtetra.tunemoji.feature.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.evtetra.tunemoji.LocalServerRule
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.await
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.waitUntil
import com.evtetra.tunemoji.destinations.NavigationActivity
import com.evtetra.tunemoji.destinations.profile.destination
import com.evtetra.tunemoji.destinations.profile.text
import com.evtetra.tunemoji.launchAppWithAccount
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.waitForFeed
import com.google.firebase.auth.FirebaseAuth
import localapi.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Editing the own profile, saved by the WorkManager chain (picture upload, PATCH, Room). */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @get:Rule
    val local = LocalServerRule()

    /**
     * The platform creates the manifest's WorkManagerInitializer before the app starts; Robolectric
     * does not, and keeps WorkManager's static instance from test to test: a fresh one, as the
     * initializer makes it.
     */
    @Before
    fun startWorkManager() {
        // setDelegate replaces any instance an earlier test left, built from this default
        // configuration's executor.
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
    }

    /**
     * The !! throws until a user is signed in, so this is valid only after openEditProfile has
     * run.
     */
    private val me get() = FirebaseAuth.getInstance().currentUser!!.uid

    @Test
    fun savingUploadsThePickedPhotoUpdatesTheProfileEverywhereAndCloses() {
        val activity = openEditProfile()
        assertEquals(local.server.user(me)!!.username, activity.field(R.id.usernameEditText).text.toString())
        activity.pickPhoto(0x4FA3E0)
        activity.field(R.id.usernameEditText).setText("newname")
        activity.field(R.id.bioEditText).setText("New bio")
        activity.findViewById<View>(R.id.saveButton).performClick()

        // Saving is asynchronous; the null-safe call covers the time before the profile view
        // exists.
        waitUntil { activity.findViewById<View>(R.id.newProfileView)?.text(R.id.usernameTextView) == "@newname" }
        assertEquals(R.id.mainFragment, activity.destination())
        val saved = local.server.user(me)!!
        assertEquals("New bio", saved.bio)
        assertTrue(saved.profilePictureUrl, "/media/uploads/" in saved.profilePictureUrl)
        // The local database, read through the repository, must hold the same uploaded picture URL
        // as the server.
        assertEquals(saved.profilePictureUrl, (await { provideUsersRepository2().getUser(me) }!!.photo as UriImage).uri)
        // One save sends a single PATCH.
        assertEquals(1, local.server.requests().count { it.method == "PATCH" })
    }

    @Test
    fun saveIsEnabledOnlyForAChangeWithAUsernameOf1To25AndABioOfAtMost160() {
        val activity = openEditProfile()
        val save = activity.findViewById<View>(R.id.saveButton)
        val stored = activity.field(R.id.usernameEditText).text.toString()
        // There is no wait between setText and the read, so the enabled state must follow each
        // edit synchronously.
        fun enabledWith(username: String, bio: String): Boolean {
            activity.field(R.id.usernameEditText).setText(username)
            activity.field(R.id.bioEditText).setText(bio)
            return save.isEnabled
        }
        assertFalse(save.isEnabled)

        // Traced in order: an empty username is refused, 25 characters are allowed and 26 refused;
        // with the stored username a 160-character bio is allowed and 161 refused; the stored
        // username with an empty bio leaves save disabled.
        assertEquals(listOf(false, true, false, true, false, false), listOf(
            enabledWith("", ""), enabledWith("a".repeat(25), ""), enabledWith("a".repeat(26), ""),
            enabledWith(stored, "b".repeat(160)), enabledWith(stored, "b".repeat(161)), enabledWith(stored, "")))
        // pickPhoto returns only once save is enabled, so this checks that a new photo alone
        // enables it even though the last text pair left it disabled.
        activity.pickPhoto(0x4FA3E0)
    }

    @Test
    fun theServersRefusalsOfATakenUsernameAndAnUnsafePictureAreShown() {
        val activity = openEditProfile()
        val stored = activity.field(R.id.usernameEditText).text.toString()
        // The local server treats this username as taken.
        activity.field(R.id.usernameEditText).setText("ana")
        activity.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_username_already_exists) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressView).visibility)

        // The stored username goes back so that only the picture can be refused.
        activity.field(R.id.usernameEditText).setText(stored)
        activity.pickPhoto(0xFF0000)
        activity.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_picture_not_allowed) }
        assertEquals(R.id.editProfileFragment, activity.destination())
    }

    /** Opens the own profile from Main's profile tab, then its edit screen, once it shows the stored username. */
    private fun openEditProfile(): NavigationActivity {
        val activity = launchAppWithAccount()
        activity.waitForFeed()
        activity.findViewById<View>(R.id.profileTab).performClick()
        waitUntil { activity.findViewById<View>(R.id.editProfileButton)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.editProfileButton).performClick()
        // The form fills asynchronously, and callers read the stored username from this field.
        waitUntil { activity.findViewById<EditText>(R.id.usernameEditText)?.text?.isNotEmpty() == true }
        return activity
    }

    private fun Activity.field(id: Int): EditText = findViewById(id)

    /** Taps the photo, answers the picker with a [rgb]-coloured picture file and waits until the copy enables save. */
    private fun Activity.pickPhoto(rgb: Int) {
        // Named by colour, so each pick writes its own file.
        val file = File(cacheDir, "picked-$rgb.png").apply { writeBytes(Media.solidImage("png", rgb, 500)) }
        findViewById<View>(R.id.photoImageView).performClick()
        // The photo tap must have started a GET_CONTENT picker for a result.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers the picker with RESULT_OK and the file's URI.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { findViewById<View>(R.id.saveButton).isEnabled }
    }
}
