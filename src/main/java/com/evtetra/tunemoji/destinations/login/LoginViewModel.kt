/*
 * Drives the login screen. Button actions become one-shot trigger events that the view observes. A
 * token passed in from outside is exchanged for an authentication, then the user's profile is
 * refreshed, and then a success event carries the destination given at construction. Loading is
 * set before that work and set back only on failure. Any exception becomes a LoginError, which is
 * sent to analytics and emitted as an error event. Screen-display analytics fire once, when the
 * view model is created.
 */
package com.evtetra.tunemoji.destinations.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.events.LoginScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.LoadingState
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.data.models.LoginError
import com.evtetra.tunemoji.data.repositories.provideUsersRepository2
import com.evtetra.tunemoji.data.services.provideAuthenticationService
import com.evtetra.tunemoji.extension.SingleEvent
import com.evtetra.tunemoji.extension.TriggerEvent
import com.evtetra.tunemoji.extension.trigger
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.LoginToken
import kotlinx.coroutines.launch

class LoginViewModel(private val loginDestination: LoginDestination): ScopedViewModel() {

    private val analytics by lazy { provideAnalytics() }
    private val authenticationService by lazy { provideAuthenticationService() }
    /**
     * Unlike the lazy fields, this is a getter, so provideUsersRepository2 is called on every read
     * instead of being cached.
     */
    private val usersRepository get() = provideUsersRepository2()

    private val mutableLoginWithGoogleEvent by lazy { MutableLiveData<TriggerEvent>() }
    private val mutableLoginWithFacebookEvent by lazy { MutableLiveData<TriggerEvent>() }
    private val mutableTermsAndConditionsEvent by lazy { MutableLiveData<TriggerEvent>() }
    private val mutableErrorEvent by lazy { MutableLiveData<SingleEvent<Error>>() }
    private val mutableSuccessEvent by lazy { MutableLiveData<SingleEvent<LoginDestination>>() }
    private val loadingStateLiveData by lazy { MutableLiveData<LoadingState>() }

    val loginWithGoogleEvent: LiveData<TriggerEvent>
        get() = mutableLoginWithGoogleEvent
    val loginWithFacebookEvent: LiveData<TriggerEvent>
        get() = mutableLoginWithFacebookEvent
    val termsAndConditionsEvent: LiveData<TriggerEvent>
        get() = mutableTermsAndConditionsEvent
    val errorEvent: LiveData<SingleEvent<Error>>
        get() = mutableErrorEvent
    val successEvent: LiveData<SingleEvent<LoginDestination>>
        get() = mutableSuccessEvent
    val loadingState: LiveData<LoadingState>
        get() = loadingStateLiveData

    init {
        analytics.sendEvent(LoginScreenDisplayed)
    }

    fun loginWithGoogle() {
        mutableLoginWithGoogleEvent.trigger()
    }

    fun loginWithFacebook() {
        mutableLoginWithFacebookEvent.trigger()
    }

    fun showTermsAndConditions() {
        mutableTermsAndConditionsEvent.trigger()
    }

    /**
     * Runs in the ScopedViewModel's coroutine scope. Login must finish first, because
     * refreshProfile needs the userId it returns. Success is triggered only after both steps
     * complete without throwing.
     */
    fun setLoginToken(token: LoginToken) {
        launch {
            try {
                loadingStateLiveData.value = LoadingState.LOADING
                val authentication = authenticationService.login(token)
                usersRepository.refreshProfile(authentication.userId)
                mutableSuccessEvent.trigger(loginDestination)
            } catch (error: Exception) {
                loadingStateLiveData.value = LoadingState.NOT_LOADING
                setLoginError(LoginError(error))
            }
        }
    }

    /**
     * This is public, so callers can also report errors that arise outside setLoginToken. Each one
     * is logged as non-fatal and then emitted as a single error event.
     */
    fun setLoginError(error: LoginError) {
        analytics.sendNonFatalError(error.throwable)
        mutableErrorEvent.trigger(error)
    }

}
