/*
 * Reports screen_displayed_single_clip, adding clip_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics.events

data class SingleClipScreenDisplayed(
    private val clipId: String
) : ScreenDisplayed("single_clip", mapOf("clip_id" to clipId))
