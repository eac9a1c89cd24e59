/*
 * Runs the last step of the profile update chain, a background worker that writes a user's new
 * picture URL, username and bio into the local users repository. Its request carries the user id,
 * username and bio under keys prefixed with this class's name. The picture URL is read from the
 * uploader's output key, which reaches this input through the remote step before it. Any thrown
 * exception ends the work as failed with no output data.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.repositories.users.UsersRepository2
import com.evtetra.tunemoji.model.UpdateProfile

import kotlinx.coroutines.runBlocking

class UpdateLocalProfileWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    private val usersRepository: UsersRepository2 by lazy { provideUsersRepository2() }

    /**
     * A missing user id makes the !! throw, so the catch turns it into a failed result.
     */
    override fun doWork() = try {
        updateLocalProfile(
            inputData.getString(KEY_USER_ID)!!,
            inputData.getUploadedProfilePictureUrl(),
            inputData.getString(KEY_USERNAME),
            inputData.getString(KEY_BIO))
        Result.success()
    } catch (e: Exception) {
        Result.failure()
    }

    private fun updateLocalProfile(userId: String, profilePictureUrl: String?,
                                   username: String?, bio: String?) =
        runBlocking { usersRepository.updateProfile(userId, profilePictureUrl, username, bio) }
}

private val KEY_USER_ID =
    "${UpdateLocalProfileWorker::class.java.simpleName}_KEY_USER_ID"
private val KEY_USERNAME =
    "${UpdateLocalProfileWorker::class.java.simpleName}_KEY_USERNAME"
private val KEY_BIO =
    "${UpdateLocalProfileWorker::class.java.simpleName}_KEY_BIO"

/**
 * No picture URL is put here; in the update chain it arrives as the upload worker's output, which
 * the remote worker passes on, merged into this input.
 */
fun createUpdateLocalProfileWorker(updateProfile: UpdateProfile): OneTimeWorkRequest =
    OneTimeWorkRequestBuilder<UpdateLocalProfileWorker>()
        .setInputData(
            workDataOf(
                KEY_USER_ID to updateProfile.userId,
                KEY_USERNAME to updateProfile.username,
                KEY_BIO to updateProfile.bio))
        .build()
