/*
 * Room type converters that store Environment by enum name, Bucket as its Int value, LocaleCode as
 * its code string and Date as epoch milliseconds, each passing null through unchanged.
 */
package com.evtetra.tunemoji.room

import androidx.room.TypeConverter
import com.evtetra.tunemoji.model.Bucket
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.model.LocaleCode
import java.util.Date

class Converters {
    @TypeConverter
    fun fromEnvironment(value: Environment?): String? {
        return value?.name
    }

    @TypeConverter
    fun toEnvironment(value: String?): Environment? {
        // A stored name that matches no Environment constant makes valueOf throw; the catch turns
        // that into null so the row still loads.
        return try {
            value?.let { Environment.valueOf(it) }
        } catch (unused: Exception) {
            null
        }
    }

    @TypeConverter
    fun fromBucket(value: Bucket?): Int? {
        return value?.value
    }

    @TypeConverter
    fun toBucket(value: Int?): Bucket? {
        return value?.let { Bucket(it) }
    }

    @TypeConverter
    fun fromLocaleCode(value: LocaleCode?): String? {
        return value?.code
    }

    @TypeConverter
    fun toLocaleCode(value: String?): LocaleCode? {
        return value?.let { LocaleCode(it) }
    }

    @TypeConverter
    fun fromDate(value: Date?): Long? {
        return value?.time
    }

    @TypeConverter
    fun toDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }
}
