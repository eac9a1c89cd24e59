/*
 * Defines one analytics event per screen, each named "screen_displayed_" plus its screen key.
 * Subclasses pass that key and optional screen-specific attributes to the sealed base, which
 * merges them over commonAttributes() once, at construction. Objects stand for screens with no
 * extra data, and data classes hold the model that describes the shown screen.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.User

/**
 * The constructor parameters are not stored as properties; only the two initializers at the bottom
 * read them.
 */
sealed class ScreenDisplayed(
    screenName: String,
    attributes: Map<String, Any> = emptyMap()
) : AnalyticsEvent {

    data class LoginScreenDisplayed(private val loginDestination: LoginDestination) :
        ScreenDisplayed(screenName = "login", attributes = loginDestination.attributes())

    object HomeScreenDisplayed : ScreenDisplayed(screenName = "home")

    object FeaturedTabScreenDisplayed : ScreenDisplayed(screenName = "featured_tab")

    /**
     * The "displayed_screen_" prefix is shared with the followees and followers screens.
     */
    data class FolloweeTabScreenDisplayed(private val followee: User) :
        ScreenDisplayed(screenName = "followee_tab", attributes = followee.attributes("displayed_screen_"))

    object SearchScreenDisplayed : ScreenDisplayed(screenName = "search")

    data class ProfileScreenDisplayed(private val userId: String) :
        ScreenDisplayed(screenName = "profile", attributes = mapOf("displayed_screen_user_id" to userId))

    data class FolloweesScreenDisplayed(private val user: User) :
        ScreenDisplayed(screenName = "followees", attributes = user.attributes("displayed_screen_"))

    data class FollowersScreenDisplayed(private val user: User) :
        ScreenDisplayed(screenName = "followers", attributes = user.attributes("displayed_screen_"))

    object CreatorScreenDisplayed : ScreenDisplayed(screenName = "creator")

    object CreatorCaptionScreenDisplayed : ScreenDisplayed(screenName = "creator_caption")

    object CreatorUploadScreenDisplayed : ScreenDisplayed(screenName = "creator_upload")

    data class ClipScreenDisplayed(private val clipContent: ClipContent) :
        ScreenDisplayed(screenName = "clip", attributes = clipContent.attributes())

    /**
     * Shares the key "clip" with ClipScreenDisplayed, so both report "screen_displayed_clip"; only
     * the attributes tell them apart.
     */
    data class SingleClipScreenDisplayed(private val clipId: String) :
        ScreenDisplayed(screenName = "clip", attributes = mapOf("clip_id" to clipId))

    data class SendScreenDisplayed(private val clipContent: ClipContent) :
        ScreenDisplayed(screenName = "send", attributes = clipContent.attributes())

    data class StatsScreenDisplayed(private val clipId: String) :
        ScreenDisplayed(screenName = "stats", attributes = mapOf("clip_id" to clipId))

    object ProfileEditScreenDisplayed : ScreenDisplayed(screenName = "profile_edit")

    override val name: String = "screen_displayed_$screenName"
    /**
     * With Map.plus the right-hand map wins on a duplicate key, so a screen attribute replaces a
     * common one with the same key.
     */
    override val attributes: Map<String, Any> = commonAttributes().plus(attributes)
}
