/*
 * Maps each PhoneApp value to its package name, label, icon and brand background, and sends a
 * video or a link to that app. The package name from getAppPackageName is the key for the rest.
 * getAppInfo looks it up in PackageManager, which exists, getAppName and the icon fallback rely
 * on, and the generic share paths pin their intents to it. A video takes one of three paths chosen
 * by app: the Messenger SDK, the Snapchat creative kit, or a standard Android share intent
 * carrying a FileProvider URI. Callers should check exists first, since lookups on an uninstalled
 * package throw.
 */
package com.evtetra.tunemoji.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.model.AppType
import com.evtetra.tunemoji.model.FileVideo
import com.evtetra.tunemoji.model.PhoneApp
import com.facebook.messenger.MessengerUtils
import com.facebook.messenger.ShareToMessengerParams
import com.snapchat.kit.sdk.SnapCreative
import com.snapchat.kit.sdk.creative.models.SnapVideoContent

// An app exists when its package is installed on the device
fun PhoneApp.exists(context: Context): Boolean = try {
    // getAppInfo throws NameNotFoundException for a missing package, so reaching the next line
    // means the lookup succeeded. The returned info itself is discarded.
    this.getAppInfo(context)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Reads the label from the installed package, so it throws NameNotFoundException when the app is
 * absent. Call exists first.
 */
fun PhoneApp.getAppName(context: Context): String =
    context.packageManager.getApplicationLabel(this.getAppInfo(context)).toString()

/**
 * Sixteen apps use bundled drawables, so their icons load even when the app is not installed. Only
 * SNAPCHAT reaches the else branch, which asks PackageManager for the installed icon and therefore
 * throws when Snapchat is missing.
 */
fun PhoneApp.getAppIcon(context: Context): Drawable = when (this) {
    PhoneApp.FACEBOOK -> context.getDrawable(R.drawable.ic_app_facebook)!!
    PhoneApp.FACEBOOK_LITE -> context.getDrawable(R.drawable.ic_app_facebook_lite)!!
    PhoneApp.FACEBOOK_MESSENGER -> context.getDrawable(R.drawable.ic_app_messenger)!!
    PhoneApp.WHATSAPP -> context.getDrawable(R.drawable.ic_app_whatsapp)!!
    PhoneApp.KIK -> context.getDrawable(R.drawable.ic_app_kik)!!
    PhoneApp.TELEGRAM -> context.getDrawable(R.drawable.ic_app_telegram)!!
    PhoneApp.SLACK -> context.getDrawable(R.drawable.ic_app_slack)!!
    PhoneApp.INSTAGRAM -> context.getDrawable(R.drawable.ic_app_instagram)!!
    PhoneApp.TWITTER -> context.getDrawable(R.drawable.ic_app_twitter)!!
    PhoneApp.SKYPE -> context.getDrawable(R.drawable.ic_app_skype)!!
    PhoneApp.ALLO -> context.getDrawable(R.drawable.ic_app_allo)!!
    PhoneApp.ANDROID_MESSAGES -> context.getDrawable(R.drawable.ic_app_messages)!!
    PhoneApp.HANGOUTS -> context.getDrawable(R.drawable.ic_app_hangouts)!!
    PhoneApp.GOOGLE_PLUS -> context.getDrawable(R.drawable.ic_app_googleplus)!!
    PhoneApp.INBOX -> context.getDrawable(R.drawable.ic_app_inbox)!!
    PhoneApp.GMAIL -> context.getDrawable(R.drawable.ic_app_gmail)!!
    else -> context.packageManager.getApplicationIcon(this.getAppInfo(context))
}

/**
 * Color resources are loaded as drawables through ContextCompat to fill a tile behind the icon.
 * Facebook Lite gets plain white. Instagram builds a four-stop gradient, running top-left to
 * bottom-right, from its four color resources.
 */
fun PhoneApp.getBackground(context: Context): Drawable = when (this) {
    PhoneApp.FACEBOOK -> ContextCompat.getDrawable(context, R.color.app_facebook)!!
    PhoneApp.FACEBOOK_LITE -> ColorDrawable(Color.WHITE)
    PhoneApp.FACEBOOK_MESSENGER -> ContextCompat.getDrawable(context, R.color.app_messenger)!!
    PhoneApp.WHATSAPP -> ContextCompat.getDrawable(context, R.color.app_whatsapp)!!
    PhoneApp.KIK -> ContextCompat.getDrawable(context, R.color.app_kik)!!
    PhoneApp.TELEGRAM -> ContextCompat.getDrawable(context, R.color.app_telegram)!!
    PhoneApp.SLACK -> ContextCompat.getDrawable(context, R.color.app_slack)!!
    PhoneApp.INSTAGRAM -> GradientDrawable(GradientDrawable.Orientation.TL_BR,
        intArrayOf(ContextCompat.getColor(context, R.color.app_instagram1), ContextCompat.getColor(context, R.color.app_instagram2),
            ContextCompat.getColor(context, R.color.app_instagram3), ContextCompat.getColor(context, R.color.app_instagram4)))
    PhoneApp.TWITTER -> ContextCompat.getDrawable(context, R.color.app_twitter)!!
    PhoneApp.SKYPE -> ContextCompat.getDrawable(context, R.color.app_skype)!!
    PhoneApp.ALLO -> ContextCompat.getDrawable(context, R.color.app_allo)!!
    PhoneApp.ANDROID_MESSAGES -> ContextCompat.getDrawable(context, R.color.app_messages)!!
    PhoneApp.HANGOUTS -> ContextCompat.getDrawable(context, R.color.app_hangouts)!!
    PhoneApp.GOOGLE_PLUS -> ContextCompat.getDrawable(context, R.color.app_googleplus)!!
    PhoneApp.INBOX -> ContextCompat.getDrawable(context, R.color.app_inbox)!!
    PhoneApp.GMAIL -> ContextCompat.getDrawable(context, R.color.app_gmail)!!
    PhoneApp.SNAPCHAT -> ContextCompat.getDrawable(context, R.color.snap_connect_core_yellow)!!
    else -> ColorDrawable(Color.WHITE)
}

/**
 * There is no else branch, so the compiler requires a package name for every PhoneApp value, and
 * adding a value breaks the build until it gets one here. These names drive both installation
 * checks and the target of the generic share intents.
 */
fun PhoneApp.getAppPackageName(): String = when (this) {
    PhoneApp.FACEBOOK -> "com.facebook.katana"
    PhoneApp.FACEBOOK_LITE -> "com.facebook.lite"
    PhoneApp.FACEBOOK_MESSENGER -> "com.facebook.orca"
    PhoneApp.WHATSAPP -> "com.whatsapp"
    PhoneApp.TELEGRAM -> "org.telegram.messenger"
    PhoneApp.SLACK -> "com.Slack"
    PhoneApp.KIK -> "kik.android"
    PhoneApp.ALLO -> "com.google.android.apps.fireball"
    PhoneApp.SKYPE -> "com.skype.raider"
    PhoneApp.GMAIL -> "com.google.android.gm"
    PhoneApp.INBOX -> "com.google.android.apps.inbox"
    PhoneApp.ANDROID_MESSAGES -> "com.google.android.apps.messaging"
    PhoneApp.HANGOUTS -> "com.google.android.talk"
    PhoneApp.TWITTER -> "com.twitter.android"
    PhoneApp.GOOGLE_PLUS -> "com.google.android.apps.plus"
    PhoneApp.INSTAGRAM -> "com.instagram.android"
    PhoneApp.SNAPCHAT -> "com.snapchat.android"
}

/**
 * Messenger and Snapchat go through their own SDKs. Every other app gets a standard share intent
 * restricted to its package.
 */
fun PhoneApp.sendToApp(activity: Activity, fileVideo: FileVideo) {
    when (this) {
        PhoneApp.FACEBOOK_MESSENGER -> shareFacebookMessenger(activity, fileVideo)
        PhoneApp.SNAPCHAT -> shareSnapchat(activity, fileVideo)
        else -> shareAndroid(this, activity, fileVideo)
    }
}

/**
 * Shares a link as plain text. Setting the package limits the intent to this one app, and the
 * intent is wrapped in a chooser titled Select.
 */
fun PhoneApp.sendToApp(activity: Activity, url: String) {
    ShareCompat.IntentBuilder.from(activity)
        .setType("text/plain")
        .setText(url)
        .intent
        .apply {
            `package` = this@sendToApp.getAppPackageName()
            activity.startActivity(Intent.createChooser(this, "Select"))
        }
}

/**
 * Builds an mp4 share with the video as its stream. FLAG_GRANT_READ_URI_PERMISSION is added
 * because the stream is a FileProvider content URI; without it the receiving app could not open
 * the file.
 */
private fun shareAndroid(sendAppApp: PhoneApp, activity: Activity, fileVideo: FileVideo) {
    ShareCompat.IntentBuilder.from(activity)
        .setType("video/mp4")
        .apply {
            // Only apps of type SOCIAL get the hashtag caption. Other types receive the bare
            // video.
            if (sendAppApp.appType == AppType.SOCIAL) {
                this.setText("#tunemoji")
            }
        }
        .setStream(fileVideo.getFileProviderUri(activity))
        .intent
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        .apply {
            // Pins the intent to the chosen app's package, so only that app can handle it.
            `package` = sendAppApp.getAppPackageName()
            activity.startActivity(Intent.createChooser(this, "Select"))
        }
}

/**
 * Messenger takes the same FileProvider URI and mp4 type, passed through its SDK share parameters.
 */
private fun shareFacebookMessenger(activity: Activity, fileVideo: FileVideo) {
    ShareToMessengerParams.newBuilder(fileVideo.getFileProviderUri(activity), "video/mp4").build()
        .let {
            // When launched from Messenger's picker, reply to it instead of starting a new share
            if (Intent.ACTION_PICK == activity.intent.action) {
                MessengerUtils.finishShareToMessenger(activity, it)
            } else {
                // Request code 0 is passed to the Messenger SDK for a fresh share.
                MessengerUtils.shareToMessenger(activity, 0, it)
            }
        }
}

/**
 * Snapchat's creative kit reads the raw file rather than a content URI, wraps it as video content
 * and sends it through the kit API.
 */
private fun shareSnapchat(activity: Activity, fileVideo: FileVideo) {
    SnapCreative.getApi(activity).send(SnapVideoContent(SnapCreative.getMediaFactory(activity)
        .getSnapVideoFromFile(fileVideo.file)).apply {
        // Attaches a fixed link to the snap alongside the video.
        this.setAttachmentUrl("https://app-share.example/Snap")
    })
}

/**
 * Flags 0 asks for the basic ApplicationInfo only. It throws NameNotFoundException when the
 * package is not installed; exists catches this, and the other callers let it propagate.
 */
private fun PhoneApp.getAppInfo(context: Context): ApplicationInfo =
    context.packageManager.getApplicationInfo(getAppPackageName(), 0)
