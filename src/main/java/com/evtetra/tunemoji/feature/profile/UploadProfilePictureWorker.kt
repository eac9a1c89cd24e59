/*
 * Runs the first step of the profile update chain, a worker that center-crops the chosen photo to
 * a square and saves it as a JPEG beside the original. It then uploads that file and outputs the
 * returned URL. With no photo it succeeds with empty output, so the later steps still run and read
 * a null URL. getUploadedProfilePictureUrl is how the other workers read that private output key.
 */
package com.evtetra.tunemoji.feature.profile

import android.content.Context
import android.graphics.Bitmap

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.model.UpdateProfile

import java.io.File
import java.io.FileOutputStream

class UploadProfilePictureWorker(context: Context,
                                 params: WorkerParameters):
    Worker(context, params) {

    override fun doWork(): Result {

        // A null path becomes File(""), which does not exist, so the early return covers both no
        // chosen photo and a file that has gone missing.
        val file = File(inputData.getString(KEY_FILE_PATH) ?: "")
        if (!file.exists()) return Result.success()

        return try {

            val outputData = workDataOf(
                KEY_PROFILE_PICTURE_URL to upload(centerCropAndResize(file))
            )

            Result.success(outputData)

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure here carries no output, and WorkManager then fails the remote and local
            // steps without running them.
            Result.failure()
        }
    }

    private fun centerCropAndResize(file: File): File {
        // submit().get() blocks until Glide has decoded the bitmap. overrideOf(500) sets a 500 by
        // 500 target, so a 1000x800 photo is scaled to 625x500 and its middle 500x500 is kept.
        val bitmap = Glide.with(applicationContext)
            .asBitmap()
            .load(file)
            .apply(RequestOptions.centerCropTransform())
            .apply(RequestOptions.overrideOf(500))
            .submit()
            .get()
        // The copy is named upload_ plus the original name in the same folder, so photo.png
        // becomes upload_photo.png while holding JPEG data at quality 90; an existing file of that
        // name is overwritten.
        val resized = File(file.parent, "upload_${file.name}")
        FileOutputStream(resized).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        }
        return resized
    }

    private fun upload(file: File): String =
        provideTunemojiService().uploadProfilePicture(file).blockingGet()
}

private const val RESIZED_IMAGE_SIZE = 500

private val KEY_FILE_PATH = UploadProfilePictureWorker::class.java.simpleName + "_KEY_FILE_PATH"
private val KEY_PROFILE_PICTURE_URL = UploadProfilePictureWorker::class.java.simpleName + "_KEY_PROFILE_PICTURE_URL"

fun createUploadProfilePictureWorker(updateProfile: UpdateProfile): OneTimeWorkRequest =
    OneTimeWorkRequestBuilder<UploadProfilePictureWorker>()
        .setInputData(workDataOf(KEY_FILE_PATH to updateProfile.photoFile?.absolutePath))
        .build()

fun Data.getUploadedProfilePictureUrl(): String? = getString(KEY_PROFILE_PICTURE_URL)
