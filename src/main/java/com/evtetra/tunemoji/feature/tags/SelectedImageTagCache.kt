/*
 * Holds the selected image tag in memory, starting at noImageTag, and reports each real selection
 * to analytics.
 */
package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.TagTapped
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.noImageTag
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache

import io.reactivex.Observable

class SelectedImageTagCache(val analytics: Analytics) : DataCache<ImageTag> {
    private val cache = MemoryDataCache<ImageTag>(noImageTag)

    override fun write(data: ImageTag) {
        cache.write(data)
        // Writing noImageTag clears the selection without sending an analytics event.
        if (data != noImageTag) {
            analytics.sendEvent(TagTapped(data))
        }
    }

    override fun data(): Observable<ImageTag> = cache.data()
}
