/*
 * Registers with Shank a factory that builds HomePresenter from the app user source, analytics and
 * Rx schedulers.
 */
package com.evtetra.tunemoji.feature.home

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction

class HomeModule : ShankModule {

    override fun registerFactories() {
        homePresenter()
    }

    private fun homePresenter() = registerFactory(HomePresenter::class) {
        // singleFunction turns the user source into the () -> Single<AppUser> the presenter calls
        // on each create request.
        HomePresenter(
            getAppUser = provideAppUserSource().singleFunction(),
            analytics = provideAnalytics(),
            schedulers = provideRxSchedulers2()
        )
    }
}
