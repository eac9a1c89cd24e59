/*
 * Analytics event for a tapped piece of content; its attributes map is typed to hold values of any
 * type.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Content

data class ContentTapped(
        private val content: Content
): AnalyticsEvent {
    override val name: String = "content_tapped"
    override val attributes: Map<String, Any> = commonAttributes() + content.attributes()
}
