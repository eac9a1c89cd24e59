/*
 * Streams the stored debug values from the lazily built database, falling back to noDebugValues
 * when the table is empty.
 */
package com.evtetra.tunemoji.room

import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.noDebugValues
import com.evtetra.tunemoji.room.entities.debugValues
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable

class DebugValuesSource : DataSource<DebugValues> {
    private val database by lazy { provideDatabase() }

    /**
     * Room re-emits this query on each change to the table; onBackpressureLatest keeps just the
     * newest list when the subscriber falls behind.
     */
    override fun data(): Observable<DebugValues> = database.debugValues()
            .load()
            .onBackpressureLatest()
            .toObservable()
            .map { it.firstOrNull()?.debugValues ?: noDebugValues }
}
