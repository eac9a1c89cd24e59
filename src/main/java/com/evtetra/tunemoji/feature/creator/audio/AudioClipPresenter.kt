/*
 * Presents one audio clip in a list where at most one clip is selected, and ties that selection to
 * playback. SingleSelectItemBehavior reports whether this clip, another clip or nothing is
 * selected, and the decorated view turns each report into a play or stop request for MediaBehavior
 * through relays. Each media start or loop is broadcast as AudioClipRestarted. A StopPlayback
 * event or a media failure resets the shared selection to noAudioClip.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.EffectAudioClip
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.SongAudioClip
import com.evtetra.tunemoji.model.noAudioClip
import com.evtetra.tunemoji.mvp.MediaBehavior
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.SingleSelectItemBehavior
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class AudioClipPresenter(
    private val audioClip: AudioClip,
    getSelectedAudioClip: () -> Observable<AudioClip>,
    private val setSelectedAudioClip: (AudioClip) -> Unit,
    private val eventBus: EventBus,
    schedulers: RxSchedulers
) : Presenter<AudioClipPresenter.View>(
    SingleSelectItemBehavior(audioClip, noAudioClip, getSelectedAudioClip, setSelectedAudioClip, schedulers, true),
    MediaBehavior(
        audioClip,
        // Stop requests clear the current selection
        {
            /**
             * The event payload is dropped so the stream carries plain Unit signals. The reset
             * runs as a side effect of each event, and only while the stream is subscribed.
             */
            eventBus.events(StopPlayback::class)
                .map { }
                .doOnNext { setSelectedAudioClip(noAudioClip) }
        },
        { it: Throwable -> it },
        schedulers
    )
) {
    // Data-free marker sent on the event bus each time this clip's media starts or loops.
    object AudioClipRestarted

    interface View : Presenter.View,
        SingleSelectItemBehavior.View<AudioClip>,
        MediaBehavior.View<AudioClip, Throwable> {

        fun showImage(image: Image)
        fun showLyrics(lyrics: String)
        fun showSubtitle(subtitle: String)
        fun showPlaying()
        fun showStopped()

        /**
         * These defaults let a view override only what it uses. The view itself never emits
         * requests here, so play and stop requests come from the decorator's relays.
         */
        override fun playMediaRequests(): Observable<Unit> = Observable.never()
        override fun stopMediaRequests(): Observable<Unit> = Observable.never()
        override fun prepareMediaRequests(): Observable<Unit> = Observable.never()
        override fun showMediaLooping() {}
        override fun showMediaPrepared() {}
        override fun showMediaPreparing() {}
        override fun showNothingSelected(item: AudioClip) {}
        override fun showOtherSelected(item: AudioClip, other: AudioClip) {}
        override fun showThisSelected(item: AudioClip) {}
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.showImage(audioClip.image)
        // Only the first character is upper-cased, so "hello world" becomes "Hello world".
        view.showLyrics(audioClip.message.capitalize())
        // There is no else branch, so any other AudioClip subtype gets no subtitle. For example,
        // artists "the band" and track "Tune" give "The band - Tune".
        when (audioClip) {
            is SongAudioClip -> view.showSubtitle(audioClip.artists.capitalize() + " - " + audioClip.trackName)
            is EffectAudioClip -> view.showSubtitle("Sound effect")
        }
    }

    // Each decorated view owns its own pair of relays. Every call it does not override goes
    // straight to the wrapped view.
    override fun decorateView(view: View) = object : View by view {
        private val playMediaRequestsRelay = PublishRelay.create<Unit>()
        private val stopMediaRequestsRelay = PublishRelay.create<Unit>()

        // The real view is updated first, then playback is requested, then the playing state is
        // shown through the delegate.
        override fun showThisSelected(item: AudioClip) {
            view.showThisSelected(item)
            playMediaRequestsRelay.accept(Unit)
            showPlaying()
        }

        override fun showOtherSelected(item: AudioClip, other: AudioClip) {
            view.showOtherSelected(item, other)
            stopMediaRequestsRelay.accept(Unit)
            showStopped()
        }

        override fun showNothingSelected(item: AudioClip) {
            view.showNothingSelected(item)
            stopMediaRequestsRelay.accept(Unit)
            showStopped()
        }

        // A start and a loop both emit the same event, so listeners cannot tell them apart.
        override fun mediaStarted(): Observable<Unit> {
            return view.mediaStarted()
                .doOnNext { eventBus.send(AudioClipRestarted) }
        }

        override fun mediaLooped(): Observable<Unit> {
            return view.mediaLooped()
                .doOnNext { eventBus.send(AudioClipRestarted) }
        }

        override fun playMediaRequests(): Observable<Unit> = view.playMediaRequests().mergeWith(playMediaRequestsRelay)
        override fun stopMediaRequests(): Observable<Unit> = view.stopMediaRequests().mergeWith(stopMediaRequestsRelay)
        // The failure still passes through unchanged. Clearing the selection also triggers the
        // nothing-selected stop path.
        override fun mediaFailed(): Observable<Throwable> {
            return view.mediaFailed()
                .doOnNext { setSelectedAudioClip(noAudioClip) }
        }
    }
}
