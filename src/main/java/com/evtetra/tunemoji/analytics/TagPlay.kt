/*
 * Describes a tag playback analytics event that combines the shared, tag and clip attributes with
 * the loop count.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.Tag

data class TagPlay(private val tag: Tag,
                   private val clipContent: ClipContent,
                   private val loopCount: Int): AnalyticsEvent {
    override val name: String = "tag_play"

    /**
     * The cast makes attributes() resolve on Content, and a ClipContent that is not a Content
     * throws ClassCastException here; the loop count is stored as text, so 3 becomes "3".
     */
    override val attributes: Map<String, Any> = commonAttributes() +
            tag.attributes() +
            (clipContent as Content).attributes() +
            ("loop_count" to loopCount.toString())
}
