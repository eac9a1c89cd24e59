/*
 * Room database with a single table, debugValues, whose Environment, Bucket, LocaleCode and Date
 * fields are stored through Converters.
 */
package com.evtetra.tunemoji.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evtetra.tunemoji.room.entities.DebugValuesDao
import com.evtetra.tunemoji.room.entities.DebugValuesEntity

@Database(entities = [DebugValuesEntity::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun debugValues(): DebugValuesDao
}
