/*
 * Serializable snapshot of one session's timestamps and its play, send, like and create counts.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Session(
    val startTimestamp: Long,
    val pauseTimestamp: Long,
    val endTimestamp: Long,
    val plays: Long,
    val sends: Long,
    val likes: Long,
    val creates: Long
) : Serializable
