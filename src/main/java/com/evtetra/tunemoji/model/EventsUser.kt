/*
 * Immutable pair of a user id and a locale code, with equality, hashing and copy derived from both
 * fields.
 */
package com.evtetra.tunemoji.model

data class EventsUser(val userId: String, val localeCode: String)
