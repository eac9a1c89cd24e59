/*
 * Reports the comments screen as screen_displayed_comments; clipId takes part in data-class
 * equality.
 */
package com.evtetra.tunemoji.analytics.events

data class CommentsScreenDisplayed(private val clipId: String) : ScreenDisplayed("comments")
