package com.evtetra.tunemoji.feature.profile

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.evtetra.tunemoji.model.UpdateProfile

private const val RESIZED_IMAGE_SIZE = 500

/**
 * Keys are prefixed with the worker's simple class name, so the input and output entries read as
 * belonging to this worker.
 */
private val KEY_FILE_PATH = UploadProfilePictureWorker::class.java.simpleName + "_KEY_FILE_PATH"
private val KEY_PROFILE_PICTURE_URL = UploadProfilePictureWorker::class.java.simpleName + "_KEY_PROFILE_PICTURE_URL"

/**
 * A null photoFile stores a null path under KEY_FILE_PATH.
 */
fun createUploadProfilePictureWorker(updateProfile: UpdateProfile): OneTimeWorkRequest =
    OneTimeWorkRequestBuilder<UploadProfilePictureWorker>()
        .setInputData(workDataOf(KEY_FILE_PATH to updateProfile.photoFile?.absolutePath))
        .build()

/**
 * Returns null when the output data has no URL entry.
 */
fun getUploadedProfilePictureUrl(data: Data): String? = data.getString(KEY_PROFILE_PICTURE_URL)
