/*
 * Holds the audio search query in memory, starting at noQuery, and passes every read and write
 * straight to a MemoryDataCache.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache
import io.reactivex.Observable

class AudioSearchQueryCache : DataCache<Query> {

  private val writer = MemoryDataCache(noQuery)

  override fun data(): Observable<Query> = writer.data()

  override fun write(data: Query) = writer.write(data)
}
