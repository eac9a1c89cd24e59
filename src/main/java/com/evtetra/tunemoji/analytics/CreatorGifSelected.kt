/*
 * Analytics event for a picked GIF that adds the chosen visual's media URI, under giphy_url, to
 * the common attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Media
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.getMediaUri

data class CreatorGifSelected(private val visualPart: VisualPart) : AnalyticsEvent {
  override val name = "creator_gif_selected"
  /**
   * The cast throws ClassCastException unless visualPart.visual is a Media.
   */
  override val attributes = commonAttributes() + mapOf("giphy_url" to (visualPart.visual as Media).getMediaUri())
}
