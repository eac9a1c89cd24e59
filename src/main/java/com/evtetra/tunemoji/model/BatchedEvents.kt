/*
 * Serializable pairing of one events user with their list of events.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class BatchedEvents(
    val eventsUser: EventsUser,
    val events: List<Event>
) : Serializable
