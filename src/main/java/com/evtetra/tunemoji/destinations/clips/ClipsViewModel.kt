/*
 * Serves a paged clip feed that switches between featured and followees sources, tracks which clip
 * has focus, and turns taps into volume-toggle or scroll events. The chosen type sits in
 * mutableInputLiveData, which is exposed as both clipsType and inputLiveData. getPagedData maps
 * each type to its repository's paged data. The focused clip id is switch-mapped to a live
 * repository clip, and requestedClipsType keeps feed switches and their analytics events from
 * repeating.
 */
package com.evtetra.tunemoji.destinations.clips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.analytics.events.FeaturedClipsScreenDisplayed
import com.evtetra.tunemoji.analytics.events.FolloweesClipsScreenDisplayed
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideFeaturedClipsRepository
import com.evtetra.tunemoji.data.repositories.provideFollowingClipsRepository
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.liveDataOrNull
import com.evtetra.tunemoji.extension.switchMap
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.model.Clip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClipsViewModel : PagingViewModel<ClipsViewModel.ClipsType, Clip>() {
    enum class ClipsType {
        FEATURED,
        FOLLOWEES,
    }

    data class ScrollToClip(
        val fromClipId: String,
        val toClipId: String,
    )

    private val clipsRepository: ClipsRepository2 by lazy { provideClipsRepository2() }
    private val analytics: Analytics get() = provideAnalytics()

    private val mutableInputLiveData by lazy { MutableLiveData<ClipsType>().apply { value = ClipsType.FEATURED } }

    /**
     * Starts as FEATURED to match the initial LiveData value and the event sent in init, so a
     * first showFeaturedClips call sends nothing.
     */
    @Volatile
    private var requestedClipsType: ClipsType = ClipsType.FEATURED

    private val currentClipIdLiveData by lazy { MutableLiveData<String>() }
    private val scrollToClipIdEvent by lazy { MutableLiveData<SingleEvent<ScrollToClip>>() }
    private val mutableToggleVolumeEvent by lazy { MutableLiveData<TriggerEvent>() }

    init {
        analytics.sendEvent(FeaturedClipsScreenDisplayed)
    }

    /**
     * The id is posted rather than set, so currentClipIdLiveData.value keeps the previous id until
     * the main thread delivers it; clipTapped reads that value.
     */
    fun setFocusedClipId(clipId: String?): Job = launch(Dispatchers.IO) {
        currentClipIdLiveData.postValue(clipId)
    }

    val clipsType: LiveData<ClipsType> get() = mutableInputLiveData
    override val inputLiveData: LiveData<ClipsType> get() = mutableInputLiveData

    /**
     * Each new id replaces the observed source, so only the latest focused clip is followed; a
     * null id is handed to liveDataOrNull.
     */
    private val currentClipLiveData: LiveData<Clip?> by lazy {
        currentClipIdLiveData.switchMap { clipId ->
            clipId.liveDataOrNull { clipsRepository.observeClip(it) }
        }
    }
    val focusedClip: LiveData<Clip?> get() = currentClipLiveData

    override fun getPagedData(input: ClipsType): PagedData<Clip> {
        val pagedData = when (input) {
            ClipsType.FEATURED -> provideFeaturedClipsRepository().getPagedData(input = Unit)
            ClipsType.FOLLOWEES -> provideFollowingClipsRepository().getPagedData(input = Unit)
        }
        // The paged data is refreshed on every call, so each request for a type yields freshly
        // refreshed data.
        pagedData.refresh()
        return pagedData
    }

    val toggleVolumeEvent: LiveData<TriggerEvent> get() = mutableToggleVolumeEvent
    val scrollToClipEvent: LiveData<SingleEvent<ScrollToClip>> get() = scrollToClipIdEvent

    // Tapping the focused clip toggles its volume; tapping another clip scrolls to it.
    fun clipTapped(clipId: String) {
        // With clip "a" focused, tapping "a" toggles volume and tapping "b" emits
        // ScrollToClip("a", "b"); with no focused clip, a tap on any clip does nothing.
        when (clipId) {
            currentClipIdLiveData.value -> {
                mutableToggleVolumeEvent.trigger()
            }
            else -> currentClipIdLiveData.value?.let { currentClipId ->
                scrollToClipIdEvent.trigger(
                    ScrollToClip(fromClipId = currentClipId, toClipId = clipId)
                )
            }
        }
    }

    fun showFeaturedClips() {
        // Compares with the last requested type, so a type posted but not yet delivered on the main
        // thread is seen here too.
        if (requestedClipsType != ClipsType.FEATURED) {
            requestedClipsType = ClipsType.FEATURED
            mutableInputLiveData.postValue(ClipsType.FEATURED)
            // The event is sent only when the type actually changes, so repeated taps on the same
            // tab neither repost nor log again.
            analytics.sendEvent(FeaturedClipsScreenDisplayed)
        }
    }

    fun showFolloweesClips() {
        if (requestedClipsType != ClipsType.FOLLOWEES) {
            requestedClipsType = ClipsType.FOLLOWEES
            mutableInputLiveData.postValue(ClipsType.FOLLOWEES)
            analytics.sendEvent(FolloweesClipsScreenDisplayed)
        }
    }
}
