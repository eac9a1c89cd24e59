/*
 * Analytics event for a sent clip, merging common attributes with those of the clip and the chosen
 * send option.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.SendOption

data class ClipSent(
        val clip: Clip,
        val sendOption: SendOption
) : AnalyticsEvent {
    override val name: String = "clip_sent"
    /**
     * Map plus lets later maps override earlier keys, so send option attributes win on any clash.
     */
    override val attributes: Map<String, String> = commonAttributes() + clip.attributes() + sendOption.attributes()
}
