/*
 * Holds the currently selected VisualPart in memory, starting at noVisualPart, and exposes it as
 * an Observable; each write first stores the value and then may report a CreatorGifSelected
 * analytics event.
 */
package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorGifSelected
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.noVisualPart
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.data.MemoryDataCache

import io.reactivex.Observable

class SelectedVisualPartCache(
  private val analytics: Analytics
): DataSource<VisualPart>, DataWriter<VisualPart> {
  private val cache = MemoryDataCache(noVisualPart)

  override fun data(): Observable<VisualPart> = cache.data()

  override fun write(data: VisualPart) {
    cache.write(data)

    // Clearing back to noVisualPart updates the cache but sends no event.
    if (data != noVisualPart) {
      analytics.sendEvent(CreatorGifSelected(data))
    }
  }
}
