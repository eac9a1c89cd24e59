/*
 * Drives the home screen's create action and create button state. Each create request fetches the
 * app user on the io scheduler, sends CreatorStarted on main, then shows the creator or a login
 * aimed at create. Button states begin at EXPANDED, and repeats are dropped before they reach the
 * view.
 */
package com.evtetra.tunemoji.feature.home

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorStarted
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.CreateLoginDestination
import com.evtetra.tunemoji.model.LoginDestination
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Single

class HomePresenter(
    private val getAppUser: () -> Single<AppUser>,
    private val analytics: Analytics,
    private val schedulers: RxSchedulers
) : Presenter<HomePresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // switchMapSingle drops a pending user fetch when a newer request arrives, so only the
        // latest tap navigates. The event is sent for logged-out users too.
        view.createRequests()
            .observeOn(schedulers.io)
            .switchMapSingle { getAppUser() }
            .observeOn(schedulers.main)
            .doOnNext { analytics.sendEvent(CreatorStarted) }
            .subscribeUntilDetached {
                if (it.isLoggedInWithAccount) {
                    view.displayCreate()
                } else {
                    view.displayLogin(CreateLoginDestination)
                }
            }

        // The view emits COLLAPSED, COLLAPSED, EXPANDED, and showCreateButtonState receives
        // EXPANDED (the start value), COLLAPSED, EXPANDED.
        view.createButtonStates()
            .startWith(CreateButtonState.EXPANDED)
            .distinctUntilChanged()
            .subscribeUntilDetached {
                view.showCreateButtonState(it)
            }
    }

    enum class CreateButtonState {

        EXPANDED, COLLAPSED
    }

    interface View : Presenter.View {

        fun displayCreate()

        fun displayLogin(loginDestination: LoginDestination)

        fun createRequests(): Observable<Unit>

        fun createButtonStates(): Observable<CreateButtonState>

        fun showCreateButtonState(createButtonState: CreateButtonState)
    }
}
