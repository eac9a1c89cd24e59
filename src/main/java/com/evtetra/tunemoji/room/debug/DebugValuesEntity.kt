/*
 * Room table row holding nullable debug overrides; id defaults to 1, so saves made without an id
 * share one row.
 */
package com.evtetra.tunemoji.room.debug

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtetra.tunemoji.model.Environment
import java.util.Date

@Entity(tableName = "debugValues")
data class DebugValuesEntity(
    val environment: Environment?,
    val bucket: Int?,
    val localeCode: String?,
    val dateTime: Date?,
    @PrimaryKey val id: Long = 1
)
