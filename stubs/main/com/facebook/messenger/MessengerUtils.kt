// Stand-in for the Messenger share SDK (com.facebook.android:messenger), written from the app's
// calls: a small working replacement that hands the content to Messenger with a plain send intent.
package com.facebook.messenger

import android.app.Activity
import android.content.Intent
import android.net.Uri

object MessengerUtils {

    private const val MESSENGER_PACKAGE = "com.facebook.orca"

    /** Starts Messenger's share screen with the content; its result comes back with requestCode. */
    @JvmStatic
    fun shareToMessenger(activity: Activity, requestCode: Int, params: ShareToMessengerParams) {
        val intent = Intent(Intent.ACTION_SEND)
            .setPackage(MESSENGER_PACKAGE)
            .setType(params.mimeType)
            .putExtra(Intent.EXTRA_STREAM, params.uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }

    /** When Messenger started this activity to pick content: hands the content back and closes. */
    @JvmStatic
    fun finishShareToMessenger(activity: Activity, params: ShareToMessengerParams) {
        val result = Intent()
            .setDataAndType(params.uri, params.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}

class ShareToMessengerParams private constructor(val uri: Uri, val mimeType: String) {

    class ShareToMessengerParamsBuilder internal constructor(private val uri: Uri, private val mimeType: String) {
        fun build(): ShareToMessengerParams = ShareToMessengerParams(uri, mimeType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(uri: Uri, mimeType: String): ShareToMessengerParamsBuilder =
            ShareToMessengerParamsBuilder(uri, mimeType)
    }
}
