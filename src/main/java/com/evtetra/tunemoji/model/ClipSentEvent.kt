/*
 * Records a clip being sent to a destination, typed clip_sent.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipSentEvent(val clipId: String, override val localTime: Date, val destination: String): Event(EventType.clip_sent)
