/*
 * Translates entity fields that SQLite cannot hold directly: each enum is stored as its constant
 * name and each Date as epoch milliseconds. Reading back is lenient. An unknown or null
 * Environment name yields null, while the three state enums fall back to a fixed default, so a bad
 * column value never throws while a row is being loaded.
 */
package com.evtetra.tunemoji.data.database

import androidx.room.TypeConverter
import com.evtetra.tunemoji.data.database.entities.DatabaseFollowingState
import com.evtetra.tunemoji.data.database.entities.DatabaseLikeState
import com.evtetra.tunemoji.data.database.entities.DatabaseUserStatus
import com.evtetra.tunemoji.model.Environment
import java.util.Date

class Converters {
    @TypeConverter
    fun fromEnvironment(value: Environment?): String? = value?.name

    @TypeConverter
    fun toEnvironment(value: String?): Environment? = try { value?.let { Environment.valueOf(it) } } catch (e: Exception) {
        null
    }

    @TypeConverter
    fun fromDate(value: Date?): Long? = value?.time

    @TypeConverter
    fun toDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun fromFollowingState(value: DatabaseFollowingState?) = value?.name

    @TypeConverter
    fun toFollowingState(value: String?): DatabaseFollowingState = try { DatabaseFollowingState.valueOf(value!!) }
        catch (e: Exception) {
            DatabaseFollowingState.NOT_APPLICABLE
        }

    @TypeConverter
    fun fromUserStatus(value: DatabaseUserStatus?) = value?.name

    @TypeConverter
    fun toUserStatus(value: String?): DatabaseUserStatus = try { DatabaseUserStatus.valueOf(value!!) }
        catch (e: Exception) {
            DatabaseUserStatus.NONE
        }


    @TypeConverter
    fun fromLikeState(value: DatabaseLikeState?) = value?.name

    @TypeConverter
    fun toLikeState(value: String?): DatabaseLikeState = try { DatabaseLikeState.valueOf(value!!) }
    catch (e: Exception) {
        DatabaseLikeState.NOT_LIKED_BY_ME
    }
}
