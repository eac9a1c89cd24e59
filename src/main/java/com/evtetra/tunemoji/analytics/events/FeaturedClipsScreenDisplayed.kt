/*
 * Singleton reporting screen_displayed_featured_clips; its attributes are built once, on first
 * access.
 */
package com.evtetra.tunemoji.analytics.events

object FeaturedClipsScreenDisplayed : ScreenDisplayed("featured_clips")
