/*
 * Holds the current visual search query in memory, starting from noQuery, by passing every read
 * and write to a MemoryDataCache.
 */
package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache

class VisualSearchQueryCache : DataCache<Query> {

    private val memoryDataCache = MemoryDataCache(noQuery)

    override fun data() = memoryDataCache.data()

    override fun write(data: Query) = memoryDataCache.write(data)
}
