/*
 * Sealed base for posted events, whose subclasses pass a type and supply localTime.
 */
package com.evtetra.tunemoji.network.api.models

sealed class EventPost(val type: EventTypePost) {
    abstract val localTime: String
}
