/*
 * Registers with the Shank container a factory that builds the splash presenter from the app user
 * source, converted by singleFunction, and the Rx schedulers.
 */
package com.evtetra.tunemoji.feature.splash

import com.evtetra.tunemoji.provideRxSchedulers2
import com.evtetra.tunemoji.feature.appuser.provideAppUserSource
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction

class SplashModule : ShankModule {

    override fun registerFactories() {
        splashPresenter()
    }

    private fun splashPresenter() {
        registerFactory { SplashPresenter(provideAppUserSource().singleFunction(), provideRxSchedulers2()) }
    }
}
