/*
 * Keeps the current search query in memory, starting from noQuery, and passes reads and writes
 * straight to that memory cache; each non-empty query written also sends a SearchSubmitted
 * analytics event.
 */
package com.evtetra.tunemoji.feature.search

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.SearchSubmitted
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache
import io.reactivex.Observable

class QueryCache(
    private val analytics: Analytics
) : DataCache<Query> {

    private val cache = MemoryDataCache<Query>(noQuery)

    override fun data(): Observable<Query> = cache.data()

    override fun write(data: Query) {
        cache.write(data)

        // Empty queries are still stored, but send no event.
        if (data.isNotEmpty()) {
            analytics.sendEvent(SearchSubmitted(data))
        }
    }
}
