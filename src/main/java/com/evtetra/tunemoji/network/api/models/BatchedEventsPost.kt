/*
 * Request body pairing a list of events with their events user.
 */
package com.evtetra.tunemoji.network.api.models

data class BatchedEventsPost(
        val eventsUser: EventsUserPost,
        val events: List<EventPost>,
)
