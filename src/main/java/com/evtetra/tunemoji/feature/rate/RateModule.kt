/*
 * Registers with Shank a factory that builds the rate card presenter from the shared
 * user-variables cache, timestamp and scheduler providers.
 */
package com.evtetra.tunemoji.feature.rate

import com.evtetra.tunemoji.feature.appuser.provideUserVariablesCache
import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.provideTimestampProvider
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class RateModule : ShankModule {
    override fun registerFactories() {
        rateAppContentPresenter()
    }

    private fun rateAppContentPresenter() {
        // The factory runs on each lookup.
        registerFactory { RateAppContentPresenter(provideUserVariablesCache(), provideTimestampProvider(), provideRxSchedulers()) }
    }
}
