/*
 * Supplies the profile screen with one user's profile and user data, plus one-shot navigation
 * events for followers, followees and profile editing. Constructing it sends a screen-displayed
 * analytics event and starts a background profile refresh. The profile and user streams come
 * lazily from the repository for the constructor's userId. Edit-button visibility is derived by
 * combining the profile stream with the authentication state.
 */
package com.evtetra.tunemoji.destinations.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.analytics.events.ProfileScreenDisplayed
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.repositories.users.UsersRepository2
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.combineLatest
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.firebase.auth.FirebaseAuthenticationService
import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.evtetra.tunemoji.model.Profile
import com.evtetra.tunemoji.model.User

import kotlinx.coroutines.launch

class ProfileViewModel(
    private val userId: String
) : ScopedViewModel() {

    /**
     * The getter calls the provider on every access; this class caches nothing itself.
     */
    private val usersRepository: UsersRepository2
        get() = provideUsersRepository2()

    private val authenticationService: FirebaseAuthenticationService
        get() = provideFirebaseAuthenticationService()

    private val analytics: Analytics
        get() = provideAnalytics()

    /**
     * Lazy so one repository observation is created and shared by profile and
     * editButtonVisibility.
     */
    private val profileLiveData by lazy { usersRepository.observeProfile(userId) }

    private val userLiveData by lazy { usersRepository.observeUser(userId) }

    private val mutableShowFolloweesEvent by lazy { MutableLiveData<SingleEvent<String>>() }
    private val mutableShowFollowersEvent by lazy { MutableLiveData<SingleEvent<String>>() }
    private val mutableShowEditProfileEvent by lazy { MutableLiveData<TriggerEvent>() }

    /**
     * Runs on construction, so the analytics event and refresh happen once per view model
     * instance.
     */
    init {
        analytics.sendEvent(ProfileScreenDisplayed(userId))
        refresh()
    }

    val user: LiveData<User?> get() = userLiveData

    val profile: LiveData<Profile?> get() = profileLiveData

    val showFolloweesEvent: LiveData<SingleEvent<String>> get() = mutableShowFolloweesEvent

    val showFollowersEvent: LiveData<SingleEvent<String>> get() = mutableShowFollowersEvent

    val showEditProfileEvent: LiveData<TriggerEvent> get() = mutableShowEditProfileEvent

    /**
     * Each read builds a new combined LiveData.
     */
    val editButtonVisibility: LiveData<Boolean>
        get() {
            // True only when a profile is loaded, the user is logged in with an account, and that
            // account's userId equals the profile's userId. For example, a logged-in user viewing
            // someone else's profile gets false.
            return combineLatest(
                profileLiveData,
                authenticationService.authenticationLiveData
            ) { profile, authentication ->
                profile != null && authentication != null && authentication.isLoggedInWithAccount()
                        && profile.userId == authentication.userId
            }
        }

    fun editProfile() {
        trigger(mutableShowEditProfileEvent)
    }

    private fun refresh() {
        launch {
            // Any Exception is sent to analytics and swallowed, so observers keep whatever data
            // the repository already held.
            try {
                usersRepository.refreshProfile(userId)
            } catch (e: Exception) {
                analytics.sendNonFatalError(e)
            }
        }
    }

    /**
     * Emits this profile's userId as a single event for the screen to navigate with.
     */
    fun showFollowers() {
        trigger(mutableShowFollowersEvent, userId)
    }

    fun showFollowees() {
        trigger(mutableShowFolloweesEvent, userId)
    }
}
