/*
 * Records one playback of a clip, typed clip_played, with its loop count.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipPlayedEvent(val clipId: String, override val localTime: Date, val loopCount: Int): Event(EventType.clip_played)
