/*
 * Declares the Room database over seven entity tables, from users and clips to comments and debug
 * values, and exposes four DAOs through which all reads and writes pass. Converters is attached so
 * that enum and date fields on these entities can be stored as plain columns.
 */
package com.evtetra.tunemoji.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evtetra.tunemoji.data.database.daos.ClipsDao
import com.evtetra.tunemoji.data.database.daos.CommentsDao
import com.evtetra.tunemoji.data.database.daos.UsersDao
import com.evtetra.tunemoji.data.database.entities.ClipContextEntity
import com.evtetra.tunemoji.data.database.entities.ClipEntity
import com.evtetra.tunemoji.data.database.entities.CommentEntity
import com.evtetra.tunemoji.data.database.entities.ProfileEntity
import com.evtetra.tunemoji.data.database.entities.UserContextEntity
import com.evtetra.tunemoji.data.database.entities.UserEntity
import com.evtetra.tunemoji.room.debug.DebugValuesDao
import com.evtetra.tunemoji.room.debug.DebugValuesEntity

/**
 * Schema version 1 with exportSchema = false, so Room writes no JSON schema file for this
 * database.
 */
@Database(entities = [
    UserEntity::class,
    ProfileEntity::class,
    DebugValuesEntity::class,
    ClipEntity::class,
    ClipContextEntity::class,
    UserContextEntity::class,
    CommentEntity::class
], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun users(): UsersDao
    abstract fun debugValues(): DebugValuesDao
    abstract fun clips(): ClipsDao
    abstract fun commentsDao(): CommentsDao
}
