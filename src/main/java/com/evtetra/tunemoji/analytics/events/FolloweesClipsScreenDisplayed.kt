/*
 * Singleton reporting screen_displayed_followees_clips, with common attributes computed once per
 * process.
 */
package com.evtetra.tunemoji.analytics.events

object FolloweesClipsScreenDisplayed : ScreenDisplayed("followees_clips")
