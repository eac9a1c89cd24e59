/*
 * Runs a login screen as a state machine kept in RxState, starting in Waiting. Waiting listens for
 * Google, Facebook and skip taps, and each tap sets the next state. Each token-request state asks
 * the view for a provider token and passes it on to LoggingIn. LoggingIn sends the token to the
 * login service. On success the view goes to the screen picked by the login destination, while any
 * error is shown and the state falls back to Waiting. The state handlers are set up on attach and
 * unsubscribed on detach, and terms-and-conditions requests use their own subscription.
 */
package com.evtetra.tunemoji.feature.login

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.LoadingView
import com.evtetra.tunemoji.feature.RxState
import com.evtetra.tunemoji.model.AnonymousToken
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.BackLoginDestination
import com.evtetra.tunemoji.model.CloseLoginDestination
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.FacebookToken
import com.evtetra.tunemoji.model.GoogleToken
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.MainLoginDestination
import com.evtetra.tunemoji.model.ProfileLoginDestination
import com.evtetra.tunemoji.model.Token
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable

class LoginPresenter(
    private val loginDestination: LoginDestination,
    loginService: DataService<Token, AppUser>,
    private val schedulers: RxSchedulers
) : Presenter<LoginPresenter.View>() {

    private val loginService: DataService<Token, AppUser> = loginService
    /**
     * Every handler below moves between the four State values only through setState on this
     * object.
     */
    private val rxState = RxState<State>(State.Waiting)

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        with(rxState) {
            registerState(State.Waiting::class) {
                // Skip is offered only when login leads to the main screen; a skip logs in with
                // AnonymousToken.
                if (loginDestination is MainLoginDestination) {
                    view.showSkip()
                } else {
                    view.hideSkip()
                }
                // The merged stream is subscribed with no handlers, because each doOnNext does the
                // work by changing the state.
                Observable.merge(
                    view.googleLogins().doOnNext { requestGoogleToken() },
                    view.facebookLogins().doOnNext { requestFacebookToken() },
                    view.skips().doOnNext { login(AnonymousToken) }
                ).subscribe()
            }
            registerState(State.RequestingFacebookToken::class) {
                view.showLoading()
                // An emitted FacebookToken goes straight to LoggingIn; an error goes back to
                // Waiting through showErrorAndWaitForUserInput.
                view.showFacebookTokenRequest()
                        .subscribe({ login(it) }, { showErrorAndWaitForUserInput(view, it) })
            }
            registerState(State.RequestingGoogleToken::class) {
                view.showLoading()
                view.showGoogleTokenRequest()
                        .subscribe({ login(it) }, { showErrorAndWaitForUserInput(view, it) })
            }
            registerState(State.LoggingIn::class) { state ->
                view.showLoading()
                // The service call runs on the io scheduler, and its result is observed on the
                // main scheduler before any view method is called.
                loginService.run(state.token)
                        .subscribeOn(schedulers.io)
                        .observeOn(schedulers.main)
                        .subscribe({
                            showDestination(view, loginDestination)
                        }, {
                            showErrorAndWaitForUserInput(view, it)
                        })
            }
            subscribe()
        }
        subscribeUntilDetached(view.termsAndConditionsRequests()) {
            view.displayTermsAndConditions()
        }
    }

    private fun showDestination(view: View, loginDestination: LoginDestination) {
        // CloseLoginDestination and BackLoginDestination both end in displayBack.
        when (loginDestination) {
            is MainLoginDestination -> view.displayMain()
            is BackLoginDestination -> view.displayBack()
            is CreateLoginDestination -> view.displayCreator()
            is ProfileLoginDestination -> view.displayProfile()
            is CloseLoginDestination -> view.displayBack()
        }
    }

    override fun onViewDetached(view: View) {
        super.onViewDetached(view)
        // Stops the state subscription; a later attach registers every state handler again.
        rxState.unsubscribe()
    }

    /**
     * Loading is hidden before the error shows, then Waiting runs again, which re-applies the skip
     * visibility and listens for new taps.
     */
    private fun showErrorAndWaitForUserInput(view: View, throwable: Throwable) {
        view.hideLoading()
        view.showError(throwable)
        waitForUserInput()
    }

    private fun waitForUserInput() {
        rxState.setState(State.Waiting)
    }

    private fun requestFacebookToken() {
        rxState.setState(State.RequestingFacebookToken)
    }

    private fun requestGoogleToken() {
        rxState.setState(State.RequestingGoogleToken)
    }

    private fun login(token: Token) {
        rxState.setState(State.LoggingIn(token))
    }

    interface View : Presenter.View, ErrorView, LoadingView {

        fun googleLogins(): Observable<Unit>
        fun facebookLogins(): Observable<Unit>
        fun skips(): Observable<Unit>
        fun termsAndConditionsRequests(): Observable<Unit>

        fun showSkip()
        fun hideSkip()

        fun showFacebookTokenRequest(): Observable<FacebookToken>
        fun showGoogleTokenRequest(): Observable<GoogleToken>

        fun displayTermsAndConditions()
        fun displayMain()
        fun displayBack()
        fun displayCreator()
        fun displayProfile()
    }

    /**
     * Only LoggingIn carries data, namely the token to send to the login service.
     */
    private sealed class State {
        object Waiting : State()
        object RequestingFacebookToken : State()
        object RequestingGoogleToken : State()
        data class LoggingIn(val token: Token) : State()
    }
}
