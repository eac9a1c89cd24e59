/*
 * Room DAO for session rows: inserts replace a row with the same start timestamp, and loadLast
 * emits the latest-started session or completes empty.
 */
package com.evtetra.tunemoji.room.entities

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe

@Dao
interface SessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sessionEntity: SessionEntity)

    @Query("SELECT * FROM sessions ORDER BY startTimestamp DESC LIMIT 1")
    fun loadLast(): Maybe<SessionEntity>

}
