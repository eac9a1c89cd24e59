/*
 * Keeps the current audio-clip search query in memory, starting at noQuery, and passes both the
 * read stream and writes through to MemoryDataCache.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache
import io.reactivex.Observable

class AudioClipsQueryRepository : DataCache<Query> {

    private val memoryDataCache = MemoryDataCache(noQuery)

    override fun data(): Observable<Query> = memoryDataCache.data()

    override fun write(data: Query) = memoryDataCache.write(data)
}
