/*
 * Keeps the creator's selected clip in memory, starting from noAudioClip. Each write replaces it
 * for subscribers of data(), and a write of any real clip also sends CreatorSoundSelected.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorSoundSelected
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.noAudioClip
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.data.MemoryDataCache

import io.reactivex.Observable

class SelectedAudioClipRepository(private val analytics: Analytics) : DataCache<AudioClip> {
    private val cache = MemoryDataCache(noAudioClip)
    override fun data(): Observable<AudioClip> = cache.data()
    override fun write(data: AudioClip) {
        cache.write(data)
        // Resetting to noAudioClip is not reported as a selection.
        if (data != noAudioClip) analytics.sendEvent(CreatorSoundSelected(data))
    }
}
