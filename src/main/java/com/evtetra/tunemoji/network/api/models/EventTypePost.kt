/*
 * Event types that can be posted; the lowercase names have their naming warning suppressed.
 */
package com.evtetra.tunemoji.network.api.models

@Suppress("EnumEntryName")
enum class EventTypePost {
    clip_created,
    clip_played,
    clip_sent,
}
