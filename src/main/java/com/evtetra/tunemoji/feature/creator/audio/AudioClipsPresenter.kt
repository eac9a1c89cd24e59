/*
 * Connects the attached view to three streams until it detaches. A changed query makes the view
 * invalidate its clips. Each loaded list is shown after loading is hidden. A selected clip is
 * centred on.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.LoadingView
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noAudioClip
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

class AudioClipsPresenter(
    private val getAudioClips: () -> Observable<out List<AudioClip>>,
    private val getSelectedAudioClip: () -> Observable<AudioClip>,
    private val getAudioClipsQuery: () -> Observable<Query>,
    private val schedulers: RxSchedulers
) : Presenter<AudioClipsPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // The first query is skipped and repeated queries are dropped, so only a later, different
        // query invalidates the list.
        getAudioClipsQuery()
            .subscribeOn(schedulers.io)
            .distinctUntilChanged()
            .skip(1)
            .observeOn(schedulers.main)
            .subscribeUntilDetached { view.invalidateAudioClips() }

        getAudioClips()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .doOnEach { view.hideLoading() }
            .subscribeUntilDetached { view.showAudioClips(it) }

        // No schedulers are set here, so centerOn runs on the emitting thread, and noAudioClip is
        // ignored.
        getSelectedAudioClip()
            .filter { it != noAudioClip }
            .subscribeUntilDetached { view.centerOn(it) }
    }

    interface View : Presenter.View, LoadingView, ErrorView {

        fun invalidateAudioClips()
        fun showAudioClips(audioClips: List<AudioClip>)
        fun centerOn(audioPart: AudioClip)
    }
}
