// Stand-in for Snap Kit's Creative Kit (com.snapchat.kit.sdk:creative), written from the app's
// calls: a small working replacement that hands the video to Snapchat with a plain send intent.
package com.snapchat.kit.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.snapchat.kit.sdk.creative.models.SnapVideoContent
import java.io.File

object SnapCreative {

    @JvmStatic
    fun getApi(context: Context): SnapCreativeKitApi = SnapCreativeKitApi(context)

    @JvmStatic
    fun getMediaFactory(context: Context): SnapMediaFactory = SnapMediaFactory()
}

class SnapCreativeKitApi internal constructor(private val context: Context) {

    /** Opens Snapchat with the video and its attachment link. */
    fun send(content: SnapVideoContent) {
        val intent = Intent(Intent.ACTION_SEND)
            .setPackage(SNAPCHAT_PACKAGE)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(content.videoFile.file))
            .putExtra(EXTRA_ATTACHMENT_URL, content.attachmentUrl)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private companion object {
        const val SNAPCHAT_PACKAGE = "com.snapchat.android"
        const val EXTRA_ATTACHMENT_URL = "attachmentUrl"
    }
}

class SnapMediaFactory internal constructor() {

    fun getSnapVideoFromFile(file: File): SnapVideoFile = SnapVideoFile(file)
}

class SnapVideoFile internal constructor(val file: File)
