/*
 * Analytics event named creator_clip_created that carries the clip ID, and its attributes come
 * only from commonAttributes().
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Visual

data class CreateSucceeded(val clipId: String, private val visual: Visual, private val audio: Audio) :
    AnalyticsEvent {
  override val name = "creator_clip_created"
  override val attributes = commonAttributes()
}
