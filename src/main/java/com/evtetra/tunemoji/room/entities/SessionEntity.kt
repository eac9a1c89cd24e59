/*
 * Room row for one session keyed by its start timestamp, holding pause and end times and activity
 * counts.
 */
package com.evtetra.tunemoji.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey val startTimestamp: Long,
    val pauseTimestamp: Long,
    val endTimestamp: Long,
    val plays: Long,
    val sends: Long,
    val likes: Long,
    val creates: Long
)
