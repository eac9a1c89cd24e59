/*
 * Delegates all splash logic to a generic initialization behavior, which fetches the app user and
 * treats a logged-in user as initialized. Otherwise it hands the view the main login destination.
 */
package com.evtetra.tunemoji.feature.splash

import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.MainLoginDestination
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.InitializationBehavior
import io.reactivex.Single

class SplashPresenter(getAppUser: () -> Single<AppUser>,
                      schedulers: RxSchedulers) : Presenter<SplashPresenter.View>(
        InitializationBehavior(
                getAppUser = { getAppUser() },
                isInitialized = { it.isLoggedIn },
                initialize = {},
                getNotInitializedDisplayData = { MainLoginDestination },
                errorBehaviour = { it },
                schedulers = schedulers
        )) {

    // Unit, LoginDestination and Throwable match the activity's displayInitialized,
    // displayNotInitialized and showError parameters.
    interface View : Presenter.View, InitializationBehavior.View<Unit, LoginDestination, Throwable>
}
