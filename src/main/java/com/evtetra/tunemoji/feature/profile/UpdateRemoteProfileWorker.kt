/*
 * Runs the middle step of the profile update chain, a worker that sends the picture URL, username
 * and bio to the server and blocks until the call completes. The URL comes from the upload step's
 * output and is null when no picture was uploaded. Username and bio come from this request's own
 * class-prefixed keys. On success it returns its whole input as output; on failure it returns
 * error data derived from the exception.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.extension.errorsWorkData
import com.evtetra.tunemoji.model.UpdateProfile
import com.evtetra.tunemoji.network.api.TunemojiService

class UpdateRemoteProfileWorker(context: Context,
                                           params: WorkerParameters):
    Worker(context, params) {

    private val tunemojiService: TunemojiService by lazy { provideTunemojiService() }

    override fun doWork(): Result {
        val profilePictureUrl = inputData.getUploadedProfilePictureUrl()
        val username = inputData.getString(KEY_USERNAME)
        val bio = inputData.getString(KEY_BIO)
        return try {
            updateRemoteProfile(profilePictureUrl, username, bio)
            // WorkManager hands a worker only its direct prerequisite's output: passing the input on
            // brings the uploaded picture URL to the local update after this step.
            Result.success(inputData)
        } catch (e: Exception) {
            // The failure output holds the errors that getErrors extracts from the exception,
            // packed into work data by errorsWorkData.
            val outputData = errorsWorkData(tunemojiService.getErrors(e))
            Result.failure(outputData)
        }
    }

    private fun updateRemoteProfile(profilePictureUrl: String?,
                                    username: String?, bio: String?) =
        tunemojiService.updateProfile(profilePictureUrl, username, bio).blockingAwait()
}

/**
 * These keys share suffixes with the local worker's private keys but carry this class's name as
 * prefix. The two sets are therefore different strings, and the values this step passes on cannot
 * overwrite the local request's own username and bio.
 */
private val KEY_USERNAME =
    "${UpdateRemoteProfileWorker::class.java.simpleName}_KEY_USERNAME"
private val KEY_BIO =
    "${UpdateRemoteProfileWorker::class.java.simpleName}_KEY_BIO"

fun createUpdateRemoteProfileWorker(updateProfile: UpdateProfile): OneTimeWorkRequest =
    OneTimeWorkRequestBuilder<UpdateRemoteProfileWorker>()
        .setInputData(
            workDataOf(
                KEY_USERNAME to updateProfile.username,
                KEY_BIO to updateProfile.bio))
        .build()
