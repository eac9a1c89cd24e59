/*
 * Toggles a user's like on a clip, or asks the UI to show login if the user has no account. The
 * public toggleLike runs in the view model's own coroutine scope and checks authentication first.
 * Without an account it fires showLoginEvent and stops there. Otherwise it loads the clip and
 * passes it to the private overload. That overload sends the like or unlike request in
 * GlobalScope, so the request is not cancelled along with the view model's scope, and it reports
 * any exception to analytics.
 */
package com.evtetra.tunemoji.destinations.clip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.LikeState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LikeViewModel : ScopedViewModel() {

    /**
     * Each access calls the provider again; nothing is cached in this class.
     */
    private val authenticationService: AuthenticationService
        get() = provideAuthenticationService()
    private val clipsRepository: ClipsRepository2
        get() = provideClipsRepository2()
    private val analytics: Analytics
        get() = provideAnalytics()

    private val showLoginEventState: MutableLiveData<TriggerEvent> by lazy {
        MutableLiveData<TriggerEvent>()
    }

    val showLoginEvent: LiveData<TriggerEvent>
        get() = showLoginEventState

    fun toggleLike(clipId: String) = toggleLike { clipsRepository.getClip(clipId) }

    /**
     * getClip is a suspend lambda so the clip is fetched only after the login check has passed.
     */
    private fun toggleLike(getClip: suspend () -> Clip?) {
        launch {
            val authentication = authenticationService.getAuthentication()
            if (!authentication.isLoggedInWithAccount()) {
                showLoginEventState.trigger()
                return@launch
            }

            val clip = getClip()
            toggleLike(clip)
        }
    }

    private fun toggleLike(clip: Clip?) {
        GlobalScope.launch {
            try {
                // A null clip or a null likeState ends the coroutine without sending a request.
                clip ?: return@launch

                when (clip.likeState ?: return@launch) {
                    LikeState.LIKED_BY_ME -> clipsRepository.unlike(clip.clipId)
                    LikeState.NOT_LIKED_BY_ME -> clipsRepository.like(clip.clipId)
                    else -> {
                        // Other states are left unchanged
                    }
                }
            } catch (e: Exception) {
                analytics.sendNonFatalError(e)
            }
        }
    }
}
