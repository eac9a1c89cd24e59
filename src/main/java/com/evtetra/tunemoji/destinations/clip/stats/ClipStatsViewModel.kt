/*
 * Turns the repository's observable clip into an observable of just its stats, for the stats
 * dialog.
 */
package com.evtetra.tunemoji.destinations.clip.stats

import androidx.lifecycle.LiveData
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.extension.distinctUntilChanged
import com.evtetra.tunemoji.extension.map
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.ClipStats

class ClipStatsViewModel: ScopedViewModel() {
    /**
     * This getter runs on every access, so each read calls provideClipsRepository2 again instead
     * of holding one instance.
     */
    private val clipsRepository: ClipsRepository2
        get() = provideClipsRepository2()

    fun getClipStats(clipId: String): LiveData<ClipStats?> {
        // A missing clip maps to null, and distinctUntilChanged drops emissions whose stats equal
        // the last ones, so other changes to the clip don't redraw the counts.
        return clipsRepository
            .observeClip(clipId)
            .map { it?.clipStats }
            .distinctUntilChanged()
    }
}
