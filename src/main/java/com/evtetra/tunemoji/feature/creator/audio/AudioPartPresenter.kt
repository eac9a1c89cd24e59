/*
 * Presents one audio part as a selectable item that plays when it is selected. Selection goes
 * through the shared source and writer, and the decorated view turns the selected, other-selected
 * and nothing-selected callbacks into play or stop requests for media playback. Writing
 * noAudioPart clears the selection; this happens on a StopPlayback event from the event bus and
 * when media fails. Starting or looping media posts AudioPartRestarted on the bus.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.noAudioPart
import com.evtetra.tunemoji.mvp.MediaBehavior
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.SingleSelectItemBehavior
import io.reactivex.Observable

/**
 * The stop event clears the shared selection as each StopPlayback passes. That write can then
 * reach this and every other presenter reading the same source.
 */
class AudioPartPresenter(private val audioPart: AudioPart,
                         selectedAudioPartSource: DataSource<AudioPart>,
                         private val selectedAudioPartWriter: DataWriter<in AudioPart>,
                         private val eventBus: EventBus,
                         schedulers: RxSchedulers) :
        Presenter<AudioPartPresenter.View>(
                SingleSelectItemBehavior(item = audioPart,
                                         nothingSelectedItem = noAudioPart,
                                         selectionSource = selectedAudioPartSource,
                                         selectionWriter = selectedAudioPartWriter,
                                         schedulers = schedulers,
                                         selectable = true),
                MediaBehavior(audioPart = audioPart,
                              stopEvent = {
                                  eventBus.events(StopPlayback::class).map { Unit }
                                      .doOnNext { selectedAudioPartWriter.write(noAudioPart) }
                              },
                              schedulers = schedulers)) {

    // Sent each time this part's media starts or loops.
    object AudioPartRestarted

    // The defaults do nothing or never emit. An implementation only overrides the callbacks it
    // uses.
    interface View : Presenter.View, SingleSelectItemBehavior.View<AudioPart>, MediaBehavior.View<AudioPart> {
        fun showImage(image: Image)
        fun showLyrics(lyrics: String)
        fun showSubtitle(subtitle: String)
        fun showPlaying()
        fun showStopped()

        override fun prepareMediaRequests(): Observable<Unit> = Observable.never()
        override fun playMediaRequests(): Observable<Unit> = Observable.never()
        override fun stopMediaRequests(): Observable<Unit> = Observable.never()
        override fun showMediaLooping() {}
        override fun showMediaPrepared() {}
        override fun showMediaPreparing() {}
        override fun showNothingSelected(item: AudioPart) {}
        override fun showOtherSelected(item: AudioPart, other: AudioPart) {}
        override fun showThisSelected(item: AudioPart) {}
    }

    // capitalize uppercases only the first character. For example, artists "the band" and song
    // "tune" give "The band - Tune". A blank song gives just "The band", with no dash.
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        with(view) {
            showImage(audioPart.image)
            showLyrics(audioPart.lyrics.capitalize())
            showSubtitle(audioPart.artists.capitalize() +
                         if (audioPart.song.isNotBlank()) " - " + audioPart.song.capitalize() else "")
        }
    }

    // Each attach wraps the view with its own pair of relays. The relays merge the presenter's
    // play and stop requests with any requests the view makes itself.
    override fun decorateView(view: View): View {
        return object : View by view {
            private val playMediaRequestsRelay = PublishRelay.create<Unit>()
            private val stopMediaRequestsRelay = PublishRelay.create<Unit>()
            /**
             * Losing the selection stops playback. It forwards to the real view first so its own
             * handling runs before the stop.
             */
            override fun showNothingSelected(item: AudioPart) {
                view.showNothingSelected(item)
                stopMediaRequestsRelay.accept(Unit)
                showStopped()
            }

            override fun showOtherSelected(item: AudioPart, other: AudioPart) {
                view.showOtherSelected(item, other)
                stopMediaRequestsRelay.accept(Unit)
                showStopped()
            }

            /**
             * Being selected is what starts playback here. showPlaying is called on the wrapper,
             * so a view that overrides it still gets the call.
             */
            override fun showThisSelected(item: AudioPart) {
                view.showThisSelected(item)
                playMediaRequestsRelay.accept(Unit)
                showPlaying()
            }

            override fun mediaStarted(): Observable<Unit> {
                return view.mediaStarted().doOnNext { eventBus.send(AudioPartRestarted) }
            }

            override fun mediaLooped(): Observable<Unit> {
                return view.mediaLooped().doOnNext { eventBus.send(AudioPartRestarted) }
            }

            /**
             * Requests from the view and from selection changes reach the media handling as one
             * stream.
             */
            override fun playMediaRequests() = view.playMediaRequests().mergeWith(playMediaRequestsRelay)
            override fun stopMediaRequests() = view.stopMediaRequests().mergeWith(stopMediaRequestsRelay)

            /**
             * A failure clears the shared selection. The other presenters then see nothing
             * selected and stop as well.
             */
            override fun mediaFailed(): Observable<Throwable> {
                return view.mediaFailed().doOnNext { selectedAudioPartWriter.write(noAudioPart) }
            }
        }
    }
}
