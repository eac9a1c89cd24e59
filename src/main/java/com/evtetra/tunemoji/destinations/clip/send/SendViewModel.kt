/*
 * Looks up a clip by id in the view model's own coroutine scope and publishes the result through
 * sendEvent, wrapped as a SingleEvent, so each send call yields at most one event.
 */
package com.evtetra.tunemoji.destinations.clip.send

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.Clip
import kotlinx.coroutines.launch

class SendViewModel : ScopedViewModel() {

    private val clipsRepository: ClipsRepository2 get() = provideClipsRepository2()

    private val mutableSendEvent: MutableLiveData<SingleEvent<Clip>> by lazy { MutableLiveData<SingleEvent<Clip>>() }
    val sendEvent: LiveData<SingleEvent<Clip>> get() = mutableSendEvent

    fun send(clipId: String) {
        launch {
            val clip = clipsRepository.getClip(clipId)
            // An id with no matching clip ends silently and no event is emitted.
            if (clip != null) {
                mutableSendEvent.trigger(clip)
            }
        }
    }
}
