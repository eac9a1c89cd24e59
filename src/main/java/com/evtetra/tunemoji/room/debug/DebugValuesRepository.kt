/*
 * Wraps the debug-values DAO in function values: reads map the Room row to DebugValues, and writes
 * convert a DebugValues back to an entity.
 */
package com.evtetra.tunemoji.room.debug

import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.noDebugValues
import io.reactivex.Observable

class DebugValuesRepository {
  /**
   * Opened on first use, not at construction.
   */
  private val database by lazy { provideDatabase() }

  fun getDebugValues(): () -> Observable<DebugValues> = {
    this.getDebugValuesInternal()
  }

  private fun getDebugValuesInternal(): Observable<DebugValues> {
    return database
        .debugValues()
        .getDebugValues()
        .onBackpressureLatest()
        .toObservable()
        .map {
          // An empty list, before any save, maps to noDebugValues so subscribers still get a
          // value.
          it.firstOrNull()?.toDebugValues() ?: noDebugValues
        }
  }

  fun setDebugValues(): (DebugValues) -> Unit = {
    setDebugValues(it)
  }

  private fun setDebugValues(debugValues: DebugValues) {
    database.debugValues().setDebugValues(debugValues.toDebugValuesEntity())
  }

  private fun DebugValuesEntity.toDebugValues() = DebugValues(environment, bucket, localeCode, dateTime)

  private fun DebugValues.toDebugValuesEntity() = DebugValuesEntity(environment, bucket, localeCode, dateTime)
}
