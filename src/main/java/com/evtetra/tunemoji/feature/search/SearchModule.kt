/*
 * Registers Shank factories for the search feature: the query cache built with analytics, and the
 * presenter built from that cache and the Rx schedulers.
 */
package com.evtetra.tunemoji.feature.search

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class SearchModule : ShankModule {

    override fun registerFactories() {
        queryCache()
        queryPresenter()
    }

    private fun queryCache() = registerFactory(QueryCache::class) {
        QueryCache(
            analytics = provideAnalytics()
        )
    }

    /**
     * The cache is looked up through provideQueryCache only when this factory runs, so the
     * presenter gets the shared singleton.
     */
    private fun queryPresenter() = registerFactory(QueryPresenter::class) {
        QueryPresenter(
            queryCache = provideQueryCache(), schedulers = provideRxSchedulers2()
        )
    }
}
