/*
 * Analytics event for a chosen sound that adds the clip's id as sound_id to the common attributes.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.model.AudioClip

data class CreatorSoundSelected(private val audioPart: AudioClip) : AnalyticsEvent {

  override val name = "creator_sound_selected"
  override val attributes = commonAttributes() + mapOf("sound_id" to audioPart.id)
}
