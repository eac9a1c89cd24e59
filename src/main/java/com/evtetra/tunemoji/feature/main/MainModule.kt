/*
 * Registers with Shank a factory that builds MainPresenter from the query, selected image tag and
 * selected clip content caches plus Rx schedulers. registerFactories must have run before any
 * presenter is provided.
 */
package com.evtetra.tunemoji.feature.main

import com.evtetra.tunemoji.feature.clips.provideSelectedClipContentCache
import com.evtetra.tunemoji.feature.search.provideQueryCache
import com.evtetra.tunemoji.feature.tags.provideSelectedImageTagCache
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class MainModule : ShankModule {

    override fun registerFactories() {
        mainPresenter()
    }

    private fun mainPresenter() {
        // Each provide call for a new instance runs this block again and asks the providers for
        // fresh dependencies.
        registerFactory {
            MainPresenter(
                provideQueryCache(),
                provideSelectedImageTagCache(),
                provideSelectedClipContentCache(),
                provideRxSchedulers2()
            )
        }
    }
}
