/*
 * Drives the main screen's navigation by firing events into private mutable LiveData holders and
 * exposing each one only as read-only LiveData. Construction logs a screen-displayed analytics
 * event and then fires the home event, so home is the first destination. Profile requests run in a
 * coroutine that reads the authentication state before choosing which event to fire.
 */
package com.evtetra.tunemoji.destinations.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.events.MainScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import kotlinx.coroutines.launch

class MainViewModel : ScopedViewModel() {

    /**
     * Lazy, so the service is only created when showProfile first runs.
     */
    private val authenticationService: AuthenticationService by lazy { provideAuthenticationService() }
    private val analytics: Analytics by lazy { provideAnalytics() }

    private val showMainEvent by lazy { MutableLiveData<TriggerEvent>() }
    private val mutableShowCreatorEvent by lazy { MutableLiveData<TriggerEvent>() }
    private val mutableShowProfileEvent by lazy { MutableLiveData<SingleEvent<String>>() }
    private val mutableShowLoginEvent by lazy { MutableLiveData<SingleEvent<LoginDestination>>() }

    val showHomeEvent: LiveData<TriggerEvent>
        get () = showMainEvent

    val showCreatorEvent: LiveData<TriggerEvent>
        get () = mutableShowCreatorEvent

    val showProfileEvent: LiveData<SingleEvent<String>>
        get () = mutableShowProfileEvent

    val showLoginEvent: LiveData<SingleEvent<LoginDestination>>
        get () = mutableShowLoginEvent

    /**
     * The analytics event is sent before the home event, so the display is logged before any
     * navigation fires.
     */
    init {
        analytics.sendEvent(MainScreenDisplayed)
        showHome()
    }

    fun showHome() {
        showMainEvent.trigger()
    }

    fun showCreator() {
        mutableShowCreatorEvent.trigger()
    }

    // Users without an account are sent to login instead of the profile.
    fun showProfile() {
        // The launch uses the coroutine scope of ScopedViewModel, so getAuthentication can suspend
        // without blocking the caller.
        launch {
            authenticationService.getAuthentication().let {
                when {
                    // The user's id becomes the profile event's payload.
                    it.isLoggedInWithAccount() -> mutableShowProfileEvent.trigger(it.userId)
                    else -> mutableShowLoginEvent.trigger(LoginDestination.CLOSE)
                }
            }
        }
    }
}
