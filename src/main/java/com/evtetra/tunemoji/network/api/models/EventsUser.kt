/*
 * Holds a user id string together with a locale string.
 */
package com.evtetra.tunemoji.network.api.models

data class EventsUser(
    val userId: String,
    val locale: String
)
