/*
 * Analytics event for pairing a visual with a sound clip. It adds the visual's media URI and the
 * clip's id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.Media
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.getMediaUri

data class CreatorMatchingDone(private val visualPart: VisualPart, private val audioClip: AudioClip) : AnalyticsEvent {
    override val name = "creator_matching_done"
    /**
     * The cast requires visualPart.visual to be a Media, otherwise building the event throws.
     */
    override val attributes =
        commonAttributes() +
                mapOf("giphy_url" to (visualPart.visual as Media).getMediaUri(), "sound_id" to audioClip.id)
}
