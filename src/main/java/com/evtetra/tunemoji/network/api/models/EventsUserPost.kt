/*
 * Carries a user id and a locale string for event posts.
 */
package com.evtetra.tunemoji.network.api.models

data class EventsUserPost(
    val userId: String,
    val locale: String,
)
