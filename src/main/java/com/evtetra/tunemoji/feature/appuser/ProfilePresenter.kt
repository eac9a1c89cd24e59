/*
 * Shows the app user's photo and name on an attached view. It observes a supplied stream of users
 * and pushes each emitted user to the view.
 */
package com.evtetra.tunemoji.feature.appuser

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.Image
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

class ProfilePresenter(
    private val getAppUser: () -> Observable<AppUser>,
    private val schedulers: RxSchedulers
) : Presenter<ProfilePresenter.View>() {
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // Loading runs on the io scheduler and results arrive on main. Each emission updates both
        // photo and name, and the subscription ends when the view detaches.
        subscribeUntilDetached(getAppUser().subscribeOn(schedulers.io).observeOn(schedulers.main)) { appUser ->
            view.showPhoto(appUser.photo)
            view.showName(appUser.name)
        }
    }

    interface View : Presenter.View {
        fun showPhoto(image: Image)

        fun showName(name: String)
    }
}
