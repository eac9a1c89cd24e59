/*
 * Builds the search presenter on SearchBehavior, given noQuery as its start value, the query cache
 * and the schedulers, and wraps each attached view so that its input stream can also open the
 * debug screen.
 */
package com.evtetra.tunemoji.feature.search

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.evtetra.tunemoji.mvp.SearchBehavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

class QueryPresenter(
    queryCache: DataCache<Query>,
    schedulers: RxSchedulers
) : Presenter<QueryPresenter.View>(SearchBehavior(noQuery, queryCache, schedulers)) {

    interface View : Presenter.View,
        SearchBehavior.View<Query> {
        fun displayDebug()
    }

    /**
     * The wrapper delegates every View member to the real view and overrides only
     * searchInputChanges; the case-insensitive check runs in doOnNext, so each query still passes
     * on unchanged.
     */
    override fun decorateView(view: View): View = object : View by view {

        // Typing the secret phrase opens the debug screen
        override fun searchInputChanges(): Observable<Query> = view.searchInputChanges().doOnNext { query ->
            if (query.query.equals("the legend of gizmo boats", ignoreCase = true)) {
                view.displayDebug()
            }
        }
    }
}
