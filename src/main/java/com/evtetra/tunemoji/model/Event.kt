/*
 * Sealed base for events: each holds an EventType, and subclasses must supply localTime.
 */
package com.evtetra.tunemoji.model

import java.util.Date

sealed class Event(val type: EventType) {
    abstract val localTime : Date
}
