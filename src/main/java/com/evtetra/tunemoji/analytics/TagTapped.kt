/*
 * Describes a tag-tapped analytics event that carries the shared and tag attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Tag

data class TagTapped(private val tag: Tag) : AnalyticsEvent {
    override val name: String = "tag_tapped"

    /**
     * Tag entries replace shared ones on duplicate keys.
     */
    override val attributes: Map<String, String> = commonAttributes() +
            tag.attributes()
}
