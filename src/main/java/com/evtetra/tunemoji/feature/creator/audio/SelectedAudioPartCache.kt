/*
 * Holds the selected audio part in memory, starting at noAudioPart, and reports each real
 * selection to analytics.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorSoundSelected
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.noAudioPart
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.data.MemoryDataCache
import io.reactivex.Observable

class SelectedAudioPartCache(
  private val analytics: Analytics
) : DataSource<AudioPart>, DataWriter<AudioPart> {

  private val cache = MemoryDataCache(noAudioPart)

  override fun data(): Observable<AudioPart> = cache.data()

  override fun write(data: AudioPart) {
    cache.write(data)
    // The cache is written before analytics is called. Writing noAudioPart clears the selection
    // without sending an event.
    data.takeIf { it != noAudioPart }?.run { analytics.sendEvent(CreatorSoundSelected(this)) }
  }
}
