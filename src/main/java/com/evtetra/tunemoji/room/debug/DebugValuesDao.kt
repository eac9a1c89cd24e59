/*
 * Room queries that read and write the one debug-values row, whose id is 1.
 */
package com.evtetra.tunemoji.room.debug

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface DebugValuesDao {
  @Query("SELECT * FROM debugValues WHERE id = 1")
  fun getDebugValues(): Flowable<List<DebugValuesEntity>>

  /**
   * REPLACE overwrites row 1 on each save.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun setDebugValues(debugValues: DebugValuesEntity)
}
