/*
 * Room DAO for the debugValues table; inserts replace any existing row with the same id.
 */
package com.evtetra.tunemoji.room.entities

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
abstract class DebugValuesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun set(debugValuesEntity: DebugValuesEntity)

    /**
     * Returns a list, so an empty table emits an empty list rather than nothing.
     */
    @Query("SELECT * FROM debugValues ORDER BY id DESC LIMIT 1")
    abstract fun load(): Flowable<List<DebugValuesEntity>>

}
