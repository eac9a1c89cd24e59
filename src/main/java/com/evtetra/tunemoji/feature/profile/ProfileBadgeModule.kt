package com.evtetra.tunemoji.feature.profile

import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.Shank
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction

/**
 * The older home's profile badge: it follows the app user (photo once logged in with an account).
 */
class ProfileBadgeModule : ShankModule {

    override fun registerFactories() {
        profileBadgePresenter()
    }

    private fun profileBadgePresenter() = registerFactory(ProfileBadgePresenter::class) {
        ProfileBadgePresenter(provideAppUserSource().observableFunction(), provideRxSchedulers2())
    }
}

/**
 * A new presenter for each badge.
 */
fun provideProfileBadgePresenter(): ProfileBadgePresenter = Shank.provideNew(ProfileBadgePresenter::class.java)
