/*
 * Decides what a profile badge shows and where tapping it leads, based on the current app user. On
 * attach it subscribes to the user stream to show the account photo or a placeholder. It also maps
 * each badge selection to the latest user to open either the profile or the login flow. Work runs
 * on the io scheduler and results reach the view on the main scheduler.
 */
package com.evtetra.tunemoji.feature.profile

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.ProfileLoginDestination
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.withLatestFrom

class ProfileBadgePresenter(
    private val getAppUser: () -> Observable<AppUser>,
    private val schedulers: RxSchedulers
) : Presenter<ProfileBadgePresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        getAppUser()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribeUntilDetached { appUser ->
                if (appUser.isLoggedInWithAccount) {
                    view.showLoggedIn(appUser.photo)
                } else {
                    view.showNotLoggedIn()
                }
            }

        view.selects()
            .observeOn(schedulers.io)
            .withLatestFrom(getAppUser()) { _, appUser -> appUser }
            .observeOn(schedulers.main)
            .subscribeUntilDetached { appUser ->
                if (appUser.isLoggedInWithAccount) {
                    view.displayProfile()
                } else {
                    view.displayLogin(ProfileLoginDestination)
                }
            }
    }

    interface View : Presenter.View {
        fun selects(): Observable<Unit>

        fun showNotLoggedIn()
        fun showLoggedIn(image: Image)
        fun displayProfile()
        fun displayLogin(loginDestination: LoginDestination)
    }
}
