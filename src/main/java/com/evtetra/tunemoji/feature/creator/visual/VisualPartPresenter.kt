/*
 * Presents one selectable visual part and couples its selection to playback: when this part is
 * selected a play request is issued, and when nothing or another part is selected a stop request
 * is issued. Selection is read from a shared source and changed through a shared writer, where
 * writing noVisualPart clears it. A StopPlayback event or a media failure clears the selection.
 * Audio clip restarts rewind the player.
 */
package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.feature.creator.audio.AudioClipPresenter
import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.noVisualPart
import com.evtetra.tunemoji.mvp.MediaBehavior
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.SingleSelectItemBehavior
import io.reactivex.Observable

class VisualPartPresenter
/**
 * Both behaviors and the overrides below use this writer, and writing noVisualPart is how stops
 * and failures clear the selection.
 */
constructor(private val visualPart: VisualPart,
            selectedVisualPartSource: DataSource<VisualPart>,
            private val selectedVisualPartWriter: DataWriter<in VisualPart>,
            private val eventBus: EventBus,
            schedulers: RxSchedulers) :
        Presenter<VisualPartPresenter.View>(SingleSelectItemBehavior(
                visualPart,
                noVisualPart,
                selectedVisualPartSource,
                selectedVisualPartWriter,
                schedulers,
                true),
                MediaBehavior(
                        visualPart,
                        {
                            // Any playback stop deselects the current visual part
                            eventBus.events(StopPlayback::class).map { Unit }
                                    .doOnNext { selectedVisualPartWriter.write(noVisualPart) }
                        },
                        { it },
                        schedulers
                )) {

    override fun onViewAttached(view: VisualPartPresenter.View) {
        super.onViewAttached(view)

        view.showSize(visualPart.visual.dimensions)

        // The subscription ends when the view detaches, and each audio clip restart rewinds this
        // part's player to the start.
        subscribeUntilDetached(
                eventBus.events(AudioClipPresenter.AudioClipRestarted::class),
                { view.seekTo0() }
        )
    }

    override fun decorateView(view: VisualPartPresenter.View): VisualPartPresenter.View {
        // These relays are created for each decorated view, and they turn selection callbacks into
        // extra play and stop requests for MediaBehavior.
        val playMediaRequestsRelay = PublishRelay.create<Unit>()
        val stopMediaRequestRelay = PublishRelay.create<Unit>()


        return object : VisualPartPresenter.View by view {
            override fun showNothingSelected(item: VisualPart) {
                view.showNothingSelected(item)
                stopMediaRequestRelay.accept(Unit)
            }

            override fun showOtherSelected(item: VisualPart, other: VisualPart) {
                view.showOtherSelected(item, other)
                stopMediaRequestRelay.accept(Unit)
            }

            // Selecting this part requests playback, while the two callbacks above request a stop.
            override fun showThisSelected(item: VisualPart) {
                view.showThisSelected(item)
                playMediaRequestsRelay.accept(Unit)
            }

            // While playing, the player replaces the preview image, and stopping brings back this
            // part's preview image.
            override fun showMediaPlaying() {
                view.hidePreviewImageAndShowPlayer()
                view.showMediaPlaying()
            }

            override fun showMediaStopped() {
                view.showPreviewImageAndHidePlayer(visualPart.previewImage)
                view.showMediaStopped()
            }

            override fun playMediaRequests(): Observable<Unit> =
                    view.playMediaRequests().mergeWith(playMediaRequestsRelay)

            override fun stopMediaRequests(): Observable<Unit> =
                    view.stopMediaRequests().mergeWith(stopMediaRequestRelay)

            // Each media error also clears the selection, and the error itself still passes on to
            // MediaBehavior.
            override fun mediaFailed(): Observable<Throwable> =
                    view.mediaFailed().doOnNext { selectedVisualPartWriter.write(noVisualPart) }
        }
    }

    // Combines the selection and passive media callbacks with the extra calls this presenter makes
    // directly.
    interface View : Presenter.View, ErrorView,
            SingleSelectItemBehavior.View<VisualPart>,
            MediaBehavior.PassiveView<VisualPart, Throwable> {
        fun showSize(dimensions: Dimensions)

        fun showPreviewImageAndHidePlayer(image: Image)

        fun hidePreviewImageAndShowPlayer()

        fun seekTo0()
    }
}
