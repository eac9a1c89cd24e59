/*
 * Room row holding one set of debug values, with its fields stored through Converters.
 */
package com.evtetra.tunemoji.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtetra.tunemoji.model.Bucket
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.model.LocaleCode
import java.util.Date

/**
 * id defaults to 1, so replacing inserts keep the table at a single row.
 */
@Entity(tableName = "debugValues")
data class DebugValuesEntity(
    val environment: Environment?,
    val bucket: Bucket?,
    val localeCode: LocaleCode?,
    val dateTime: Date?,
    @PrimaryKey val id: Long = 1
)
