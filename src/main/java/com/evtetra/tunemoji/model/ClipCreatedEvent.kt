/*
 * Records the creation of a clip, typed clip_created, with its local time.
 */
package com.evtetra.tunemoji.model

import java.util.Date

data class ClipCreatedEvent(val clipId: String, override val localTime: Date) : Event(EventType.clip_created)
