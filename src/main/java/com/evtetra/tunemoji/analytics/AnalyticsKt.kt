/*
 * Extension functions that flatten model objects into analytics attribute maps with snake_case
 * keys and lowercase string labels. Composite types build their maps by joining smaller ones with
 * +, and on a key clash the right-hand map wins. For example, clip content yields its type, the
 * clip fields, the author's user fields under a clip_author_ prefix, and the content context with
 * its screen. Key prefixes keep two users' fields apart in one map. The JvmName-annotated
 * top-level wrappers give Java callers plainly named static functions.
 */
@file:JvmName("AnalyticsKt")

package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.BackLoginDestination
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipScreen
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.CloseLoginDestination
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.ContentContext
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.FeaturedContentsScreen
import com.evtetra.tunemoji.model.FolloweeContentsScreen
import com.evtetra.tunemoji.model.FolloweesScreen
import com.evtetra.tunemoji.model.FollowersScreen
import com.evtetra.tunemoji.model.FollowingContentsScreen
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.LikedClipsScreen
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.MainLoginDestination
import com.evtetra.tunemoji.model.NoScreen
import com.evtetra.tunemoji.model.Notification
import com.evtetra.tunemoji.model.PhoneApp
import com.evtetra.tunemoji.model.ProfileLoginDestination
import com.evtetra.tunemoji.model.ProfileScreen
import com.evtetra.tunemoji.model.RateAppContent
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.model.Screen
import com.evtetra.tunemoji.model.SearchScreen
import com.evtetra.tunemoji.model.SendOption
import com.evtetra.tunemoji.model.SendType
import com.evtetra.tunemoji.model.SupportedApp
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.UploadedClipsScreen
import com.evtetra.tunemoji.model.User

/**
 * The when has no else branch, so a new LoginDestination subtype will not compile until it gets a
 * label here. The same holds for every when used as a value in this file.
 */
fun LoginDestination.attributes(): Map<String, String> {
    val loginDestinationLabel = when (this) {
        CloseLoginDestination -> "close"
        CreateLoginDestination -> "creator"
        ProfileLoginDestination -> "profile"
        MainLoginDestination -> "main"
        BackLoginDestination -> "back"
    }
    return mapOf(("login_destination" to loginDestinationLabel))
}

/**
 * The prefix goes before every key, so prefix "screen_" gives screen_username, screen_user_id and
 * screen_following_state.
 */
fun User.attributes(prefix: String) = mapOf(
        ("${prefix}username" to username)
) + userId.attributes(prefix) + followingState.attributes(prefix)

/**
 * The receiver string is taken as the user id, and with an empty prefix the key is plain user_id.
 */
fun String.attributes(prefix: String) = mapOf(("${prefix}user_id" to this))

fun FollowingState.attributes(prefix: String) = mapOf("${prefix}following_state" to when(this) {
    FollowingState.NOT_APPLICABLE -> "not_applicable"
    FollowingState.NOT_FOLLOWED_BY_ME -> "not_followed_by_me"
    FollowingState.FOLLOWED_BY_ME -> "followed_by_me"
})

/**
 * The map is typed Any because the context's map is. Only clip content adds clip fields;
 * competition and rate-app content report just their type and context.
 */
fun Content.attributes(): Map<String, Any> = mapOf(("type" to when(this) {
    is ClipContent -> "clip"
    is CompetitionContent -> "competition"
    is RateAppContent -> "rate_app"
})) + when(this) {
    is ClipContent -> clip.attributes()
    else -> emptyMap()
} + contentContext.attributes()

/**
 * Tag names are joined into one string, so tags named a and b give "a, b" and an empty tag list
 * gives an empty string.
 */
fun ContentContext.attributes(): Map<String, Any> = mapOf(
        ("content_tags" to contentTags.joinToString(separator = ", ", transform = { it.name })),
        ("content_position" to position)
) + screen.attributes()

/**
 * Only screens that carry a user (profile, followee contents, followees, followers) add that
 * user's fields. They use the screen_ prefix so they cannot collide with a clip author's
 * clip_author_ fields.
 */
fun Screen.attributes(): Map<String, String> = mapOf(("screen" to when(this) {
    is NoScreen -> "no_screen"
    is FeaturedContentsScreen -> "featured_contents"
    is FollowingContentsScreen -> "following_contents"
    is FolloweeContentsScreen -> "followee_contents"
    is SearchScreen -> "search"
    is ClipScreen -> "clip"
    is ProfileScreen -> "profile"
    is FolloweesScreen -> "followees"
    is FollowersScreen -> "followers"
    is UploadedClipsScreen -> "uploaded_clips_screen"
    is LikedClipsScreen -> "liked_clips_screen"
})) + when(this) {
    is ProfileScreen -> user.attributes("screen_")
    is FolloweeContentsScreen -> user.attributes("screen_")
    is FolloweesScreen -> user.attributes("screen_")
    is FollowersScreen -> user.attributes("screen_")
    else -> emptyMap()
}

/**
 * Author fields get the clip_author_ prefix, for example clip_author_user_id, so one content map
 * can hold both the author and a screen's user.
 */
fun Clip.attributes(): Map<String, String> = mapOf(
        ("clip_id" to clipId),
        ("caption" to caption),
        ("rights_holder" to rightsHolder)
) + author.attributes("clip_author_")

fun ReportReason.attributes(): Map<String,String> = mapOf(("reason" to when (this) {
    ReportReason.INAPPROPRIATE -> "inappropriate"
    ReportReason.BROKEN -> "broken"
    ReportReason.COPYRIGHT -> "copyright"
}))

/**
 * Every option reports send_type, but only an AppSendOption also names the target app under the
 * key app.
 */
fun SendOption.attributes() = sendType.attributes() +
        when (this) {
            is AppSendOption -> supportedApp.attributes()
            else -> emptyMap()
        }

fun SendType.attributes() = mapOf(("send_type" to when(this) {
    SendType.URL -> "url"
    SendType.FILE -> "file"
}))

fun SupportedApp.attributes(): Map<String, String> = phoneApp.attributes()

fun PhoneApp.attributes() = mapOf(("app" to when(this) {
    PhoneApp.FACEBOOK -> "facebook"
    PhoneApp.FACEBOOK_MESSENGER -> "messenger"
    PhoneApp.WHATSAPP -> "whatsapp"
    PhoneApp.TELEGRAM -> "telegram"
    PhoneApp.SLACK -> "slack"
    PhoneApp.KIK -> "kik"
    PhoneApp.ALLO -> "allo"
    PhoneApp.SKYPE -> "skype"
    PhoneApp.GMAIL -> "gmail"
    PhoneApp.INBOX -> "inbox"
    PhoneApp.ANDROID_MESSAGES -> "android_messages"
    PhoneApp.HANGOUTS -> "hangouts"
    PhoneApp.TWITTER -> "twitter"
    PhoneApp.GOOGLE_PLUS -> "google_plus"
    PhoneApp.INSTAGRAM -> "instagram"
    PhoneApp.FACEBOOK_LITE -> "facebook_lite"
    PhoneApp.SNAPCHAT -> "snapchat"
}))
/**
 * The tag_type value comes from the tag's subtype, and the when has no else, so a new Tag subtype
 * must be added here.
 */
fun Tag.attributes() = mapOf(
        ("tag_name" to name),
        ("tag_query" to query),
        ("tag_type" to when (this) {
            is TextTag -> "text"
            is ImageTag -> "image"
        }))
fun Query.attributes() = mapOf(("search_query" to query))

fun commonAttributes() = mapOf(("source" to "TuneMoji Android"))

/**
 * What each notification event reports of the notification; absent texts are sent empty.
 */
fun Notification.attributes(): Map<String, String> = mapOf(
        ("notification_tag" to notificationTag),
        ("notification_channel" to notificationChannel.id),
        ("notification_title" to (title ?: "")),
        ("notification_message" to (message ?: ""))
)

/**
 * Kotlin compiles Notification.attributes() to a static attributes(Notification) in AnalyticsKt.
 * Without this JvmName, that would clash with this function's JVM signature.
 */
@JvmName("attributesOf")
fun attributes(notification: Notification) = notification.attributes()

/**
 * The time the event happened (ms since the epoch), which may differ from when it is sent.
 */
fun Long.timestampAttributes(): Map<String, String> = mapOf(("timestamp" to toString()))

/**
 * The JvmName avoids the same JVM signature clash with the Long.timestampAttributes extension.
 */
@JvmName("timestampAttributesOf")
fun timestampAttributes(timestamp: Long) = timestamp.timestampAttributes()

/**
 * Uses the throwable's toString, which is its class name plus message, not the stack trace.
 */
fun attributes(error: Throwable): Map<String, String> = mapOf(("error" to error.toString()))
