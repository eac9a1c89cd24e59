/*
 * Registers with Shank the factory that builds DebugPresenter from the config sources, the debug
 * values repository and Rx schedulers, and exposes a function that obtains a presenter through it.
 */
package com.evtetra.tunemoji.feature.debug

import com.evtetra.tunemoji.provideRxSchedulers2
import com.evtetra.tunemoji.provideRealAppConfigSource
import com.evtetra.tunemoji.feature.config.provideRealRemoteConfigSource
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.fenbeza.Shank
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class DebugModule : ShankModule {
    override fun registerFactories() {
        debugPresenter()
    }

    private fun debugPresenter() {
        // The config sources are wrapped in lambdas, so their data() is requested only when the
        // presenter calls them as a view attaches.
        registerFactory(DebugPresenter::class) {
            DebugPresenter(
                { provideRealAppConfigSource().data() },
                { provideRealRemoteConfigSource().data() },
                provideDebugValuesRepository().getDebugValues(),
                provideDebugValuesRepository().setDebugValues(),
                provideRxSchedulers2())
        }
    }
}

fun provideDebugPresenter(): DebugPresenter = Shank.provideNew(DebugPresenter::class.java)
