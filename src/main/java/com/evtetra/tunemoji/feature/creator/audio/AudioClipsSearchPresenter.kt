/*
 * Presenter for the audio-clip search box that has no logic of its own. All behaviour comes from
 * SearchBehavior, which is given noQuery as the empty query, the query cache (for example
 * AudioClipsQueryRepository) and the schedulers.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noQuery
import com.evtetra.tunemoji.mvp.SearchBehavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers

class AudioClipsSearchPresenter(
    audioClipsQueryRepository: DataCache<Query>,
    schedulers: RxSchedulers
) : Presenter<AudioClipsSearchPresenter.View>(
    SearchBehavior(noQuery, audioClipsQueryRepository, schedulers)
) {
    interface View : Presenter.View, com.evtetra.tunemoji.mvp.SearchBehavior.View<Query>
}
