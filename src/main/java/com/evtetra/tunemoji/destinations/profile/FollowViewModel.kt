package com.evtetra.tunemoji.destinations.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.repositories.clips.ClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideClipsRepository2
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.repositories.users.UsersRepository2
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.FollowingState
import com.evtetra.tunemoji.model.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Turns a follow-button tap into a follow or unfollow request, sending logged-out users to the
 * login event instead.
 */
class FollowViewModel : ScopedViewModel() {

    /**
     * Each of these getters calls its provider on every access, so this class keeps no copy of the
     * service, repositories or analytics.
     */
    private val authenticationService: AuthenticationService get() = provideAuthenticationService()
    private val usersRepository: UsersRepository2 get() = provideUsersRepository2()
    private val clipsRepository: ClipsRepository2 get() = provideClipsRepository2()
    private val analytics: Analytics get() = provideAnalytics()

    /**
     * Triggered only when a toggle is attempted without an account login.
     */
    private val mutableShowLoginEvent by lazy { MutableLiveData<TriggerEvent>() }
    val showLoginEvent: LiveData<TriggerEvent> get() = mutableShowLoginEvent

    fun toggleFollow(userId: String) {
        toggleFollow { usersRepository.getUser(userId) }
    }

    /**
     * Follows or unfollows the clip's author; a missing clip or author yields null and nothing is
     * sent.
     */
    fun toggleFollowAuthor(clipId: String) {
        toggleFollow { clipsRepository.getClip(clipId)?.author }
    }

    private fun toggleFollow(getUser: suspend () -> User?) {
        // The login check runs before getUser, so no user or clip lookup happens for logged-out
        // users.
        launch {
            val authentication = authenticationService.getAuthentication()
            if (!authentication.isLoggedInWithAccount()) {
                mutableShowLoginEvent.trigger()
                return@launch
            }
            toggleFollow(getUser())
        }
    }

    private fun toggleFollow(user: User?) {
        // GlobalScope lets the request keep running after this view model's own scope ends.
        GlobalScope.launch {
            try {
                // A null user or null followingState ends the coroutine without a request; any
                // other state is left unchanged.
                when (user?.followingState ?: return@launch) {
                    FollowingState.NOT_FOLLOWED_BY_ME -> usersRepository.follow(user.userId)
                    FollowingState.FOLLOWED_BY_ME -> usersRepository.unfollow(user.userId)
                    else -> Unit
                }
            } catch (e: Exception) {
                // Failures from follow or unfollow are reported as non-fatal and not rethrown.
                analytics.sendNonFatalError(e)
            }
        }
    }
}
