/*
 * Analytics event for a clip play, carrying common and content attributes plus loop_count as a
 * string.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Content

data class ClipPlay(val clipContent: ClipContent, val loopCount: Int) : AnalyticsEvent {

    override val name = "clip_play"

    override val attributes = commonAttributes() + (clipContent as Content).attributes() +
            Pair("loop_count", loopCount.toString())

}
