/*
 * Maps each PhoneApp to the name that config blacklists use. GsonBlacklist compares server strings
 * against these names, so a value that doesn't match the server's spelling means that app is never
 * restricted. Because this is a when expression, it must cover every constant.
 */
@file:JvmName("GsonConfigKt")

package com.evtetra.tunemoji.network.retrofit.model

import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.PhoneApp.*

fun PhoneApp.toAppString(): String =
        when (this) {
            FACEBOOK -> "facebook"
            FACEBOOK_MESSENGER -> "messenger"
            WHATSAPP -> "whatsapp"
            TELEGRAM -> "telegram"
            SLACK -> "slack"
            KIK -> "kik"
            ALLO -> "allo"
            SKYPE -> "skype"
            GMAIL -> "gmail"
            INBOX -> "inbox"
            ANDROID_MESSAGES -> "android_messages"
            HANGOUTS -> "hangouts"
            TWITTER -> "twitter"
            GOOGLE_PLUS -> "google_plus"
            INSTAGRAM -> "instagram"
            FACEBOOK_LITE -> "facebook_lite"
            SNAPCHAT -> "snapchat"
        }
