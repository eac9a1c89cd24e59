/*
 * Builds share intents for an mp4 video through its file provider URI and opens them in a chooser.
 * The read-permission flag lets the receiving app open that URI, and the PhoneApp overload limits
 * the intent to one app's package.
 */
package com.evtetra.tunemoji.extension

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.PhoneApp

fun Activity.sendTunemoji(intent: Intent) {
    startActivity(Intent.createChooser(intent, "Select"))
}

fun Activity.createSendFileIntent(fileVideo: FileVideo) =
    ShareCompat.IntentBuilder.from(this)
        .setType("video/mp4")
        .setStream(fileVideo.getFileProviderUri(this))
        .intent
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

fun Activity.createSendFileIntent(fileVideo: FileVideo, phoneApp: PhoneApp) =
    createSendFileIntent(fileVideo)
        .setPackage(phoneApp.getAppPackageName())
