/*
 * Decides at startup whether the app can be shown. Creating the view model records that the splash
 * screen was displayed and starts a coroutine that checks the stored authentication. A logged-in
 * user goes straight to the show-app event. Otherwise an anonymous login is tried: success fires
 * the same event, while failure reports a non-fatal error and posts a network error event. The
 * fragment observes both events and calls retry() to run the check again.
 */
package com.evtetra.tunemoji.destinations.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.events.SplashScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.NetworkError
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.AnonymousLoginToken

import kotlinx.coroutines.launch

internal class SplashViewModel : ScopedViewModel() {

    private val analytics: Analytics by lazy { provideAnalytics() }
    private val authenticationService: AuthenticationService by lazy { provideAuthenticationService() }
    private val showAppEventLiveData by lazy { MutableLiveData<TriggerEvent>() }
    private val errorEvent by lazy { MutableLiveData<SingleEvent<Error>>() }

    val showAppEvent: LiveData<TriggerEvent>
        get() = showAppEventLiveData

    val error: LiveData<SingleEvent<Error>>
        get() = errorEvent

    /**
     * This runs only when the view model is first created. A configuration change that reuses the
     * view model does not resend the analytics event or repeat the check.
     */
    init {
        analytics.sendEvent(SplashScreenDisplayed)
        showAppOrLoginAnonymously()
    }

    fun retry() {
        showAppOrLoginAnonymously()
    }

    private fun showAppOrLoginAnonymously() {
        launch {
            val authentication = authenticationService.getAuthentication()
            if (authentication.isLoggedIn()) {
                showApp()
            } else {
                // No logged-in user: fall back to an anonymous session
                try {
                    authenticationService.login(AnonymousLoginToken)
                    showApp()
                } catch (e: Exception) {
                    analytics.sendNonFatalError(e)
                    errorEvent trigger NetworkError(e)
                }
            }
        }
    }

    private fun showApp() {
        showAppEventLiveData.trigger()
    }
}
