/*
 * Lists the three event kinds as enum constants, and their lowercase names are exactly what name()
 * and toString() return.
 */
package com.evtetra.tunemoji.model

enum class EventType {
    clip_created,
    clip_played,
    clip_sent,
}
