/*
 * Converts batched model events into request bodies: BatchedEvents.toPost converts its user and
 * maps each event, in order, through Event.toPost, which picks the post subtype by event type and
 * formats its localTime as a string with milliseconds and a zone offset.
 */
@file:JvmName("BatchedEventsPostKt")

package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.BatchedEvents
import com.evtetra.tunemoji.model.ClipCreatedEvent
import com.evtetra.tunemoji.model.ClipPlayedEvent
import com.evtetra.tunemoji.model.ClipSentEvent
import com.evtetra.tunemoji.model.Event
import com.evtetra.tunemoji.model.EventsUser
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A getter, so every access builds a fresh SimpleDateFormat, which is not thread-safe; the Z
 * pattern writes an RFC 822 offset such as +0100.
 */
private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

fun EventsUser.toPost() = EventsUserPost(
        userId = userId,
        locale = localeCode,
)

fun Event.toPost(): EventPost = when (this) {
    is ClipPlayedEvent -> ClipPlayedEventPost(
            clipId = clipId,
            localTime = dateFormat.format(localTime),
            loopCount = loopCount,
    )
    is ClipSentEvent -> ClipSentEventPost(
            clipId = clipId,
            localTime = dateFormat.format(localTime),
            destination = destination
    )
    is ClipCreatedEvent -> ClipCreatedEventPost(
            clipId = clipId,
            localTime = dateFormat.format(localTime),
    )
}

fun BatchedEvents.toPost() = BatchedEventsPost(
        eventsUser = eventsUser.toPost(),
        events = events.map { it.toPost() }
)
