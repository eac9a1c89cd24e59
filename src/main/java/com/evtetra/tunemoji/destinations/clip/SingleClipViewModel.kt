/*
 * Exposes one clip, looked up by its id, as observable data for a screen, and sends analytics: a
 * screen-shown event once when the model is built, and an impression event on each onImpressed
 * call.
 */
package com.evtetra.tunemoji.destinations.clip

import androidx.lifecycle.LiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ContentImpression
import com.evtetra.tunemoji.analytics.events.SingleClipScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.Clip

class SingleClipViewModel(private val clipId: String) : ScopedViewModel() {

    private val clipsRepository by lazy { provideClipsRepository2() }
    /**
     * The repository is not asked to observe the clip until clip is first read.
     */
    private val clipLiveData: LiveData<Clip?> by lazy { clipsRepository.observeClip(clipId) }

    private val analytics: Analytics get() = provideAnalytics()

    init {
        analytics.sendEvent(SingleClipScreenDisplayed(clipId))
    }

    val clip: LiveData<Clip?> get() = clipLiveData

    fun onImpressed() {
        analytics.sendEvent(ContentImpression(clipId))
    }
}
