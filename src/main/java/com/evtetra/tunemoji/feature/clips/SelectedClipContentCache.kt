/*
 * Holds the currently selected clip content in memory, starting at noClipContent. Reads and writes
 * are delegated to MemoryDataCache.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.noClipContent
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache
import io.reactivex.Observable

class SelectedClipContentCache : DataCache<ClipContent> {

    private val cache = MemoryDataCache<ClipContent>(noClipContent)

    override fun data(): Observable<ClipContent> = cache.data()

    override fun write(data: ClipContent) = cache.write(data)
}
