/*
 * A search presenter whose behaviour comes entirely from SearchBehavior, which starts at noQuery
 * and uses the given query cache and schedulers; View just joins the base view with the Query
 * search view.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.evtetra.tunemoji.mvp.SearchBehavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers

class AudioSearchPresenter(
  audioSearchQueryCache: DataCache<Query>,
  schedulers: RxSchedulers
) : Presenter<AudioSearchPresenter.View>(SearchBehavior(noQuery, audioSearchQueryCache, schedulers)) {

  interface View : Presenter.View, SearchBehavior.View<Query>
}
