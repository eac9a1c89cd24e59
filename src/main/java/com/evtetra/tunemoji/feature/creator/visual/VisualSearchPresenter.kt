/*
 * Adds no logic of its own. SearchBehavior, seeded with noQuery and backed by the given query
 * cache and schedulers, runs the search flow for any View that implements
 * SearchBehavior.View<Query>.
 */
package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.evtetra.tunemoji.mvp.SearchBehavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers

class VisualSearchPresenter(visualSearchQueryCache: DataCache<Query>, schedulers: RxSchedulers) : Presenter<VisualSearchPresenter.View>(SearchBehavior(noQuery, visualSearchQueryCache, schedulers)) {

    interface View : Presenter.View, SearchBehavior.View<Query>
}
