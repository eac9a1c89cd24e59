/*
 * Launches UploadActivity with the upload stored under EXTRA_UPLOAD, the key the activity reads
 * back.
 */
@file:JvmName("UploadActivityKt")

package com.evtetra.tunemoji.feature.creator.upload

import android.content.Context
import android.content.Intent
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.model.Upload

const val EXTRA_UPLOAD = "EXTRA_UPLOAD"

fun startUploadActivity(context: Context, upload: Upload) {
    // FLAG_ACTIVITY_FORWARD_RESULT sends the clip-id result on to whoever started the calling
    // activity.
    ActivityStarter(context, UploadActivity::class)
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            .extra(EXTRA_UPLOAD, upload)
            .start()
}
