/*
 * Describes a tag-sent analytics event that merges the shared, clip, send-option and tag
 * attributes into one map.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.SendOption
import com.evtetra.tunemoji.model.Tag

data class TagSent(private val tag: Tag, private val clipContent: ClipContent, private val sendOption: SendOption): AnalyticsEvent {
    override val name: String = "tag_sent"

    /**
     * Merge order matters: on a repeated key the tag attributes win, then the send option, then
     * the clip content.
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            (clipContent as Content).attributes() +
            sendOption.attributes() +
            tag.attributes()
}
