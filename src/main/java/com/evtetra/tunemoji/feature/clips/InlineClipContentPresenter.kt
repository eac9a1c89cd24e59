/*
 * Ties one clip's inline view to a selection shared through the injected stream and setter, which
 * it hands to the two behaviors the base presenter is built with. decorateView wraps the attached
 * view so that each selection outcome also toggles the overlay and clip actions and pushes a play
 * or stop request. Those requests go through relays that are merged into the view's own request
 * streams. A StopPlayback event on the bus, or a media failure reported by the view, resets the
 * selection to noClipContent.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ContentTapped
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.noClipContent
import com.evtetra.tunemoji.mvp.ClipContentMediaBehavior
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.SingleSelectItemBehavior
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class InlineClipContentPresenter(private val clipContent: ClipContent,
                                 private val analytics: Analytics,
                                 getSelectedClipContent: () -> Observable<ClipContent>,
                                 private val setSelectedClipContent: (ClipContent) -> Unit,
                                 private val eventBus: EventBus,
                                 private val schedulers: RxSchedulers) : Presenter<InlineClipContentPresenter.View>(
        SingleSelectItemBehavior(
                clipContent,
                noClipContent,
                getSelectedClipContent,
                setSelectedClipContent,
                schedulers,
                true),
        ClipContentMediaBehavior(
                clipContent,
                analytics,
                eventBus,
                schedulers)) {

    /**
     * The three selection callbacks default to no-ops, so an implementation only has to provide
     * the overlay and action methods; the decorated view below adds the real reactions.
     */
    interface View : Presenter.View,
            SingleSelectItemBehavior.View<ClipContent>,
            ClipContentMediaBehavior.View {

        override fun showThisSelected(item: ClipContent) {}

        override fun showOtherSelected(item: ClipContent, other: ClipContent) {}

        override fun showNothingSelected(item: ClipContent) {}

        fun showOverlay()

        fun hideClipActions()

        fun showClipActions()

        fun hideOverlay()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // This subscription lasts only while the view is attached, and any StopPlayback clears the
        // selection through the injected setter rather than touching the view directly.
        eventBus.events(StopPlayback::class)
                .subscribeOn(schedulers.io)
                .subscribeUntilDetached {
                    setSelectedClipContent(noClipContent)
                }
    }

    /**
     * Kotlin delegation forwards every View method not overridden here straight to the real view.
     */
    override fun decorateView(view: View) = object : View by view {

        // Each decoration gets its own relays; a PublishRelay drops values accepted before
        // anything subscribes to the merged stream.
        private val playMediaRequestsRelay = PublishRelay.create<Unit>()

        private val stopMediaRequestsRelay = PublishRelay.create<Unit>()

        // Every tap is reported as ContentTapped for this presenter's clip before it is passed on
        // downstream.
        override fun selects() = view.selects()
                .doOnNext { analytics.sendEvent(ContentTapped(clipContent)) }

        override fun showNothingSelected(item: ClipContent) {
            view.showNothingSelected(item)

            view.hideOverlay()
            view.hideClipActions()

            // The stop request is sent only after the view has been updated.
            stopMediaRequestsRelay.accept(Unit)
        }

        // Another clip is selected, so this one gets the overlay, loses its actions and is asked
        // to stop.
        override fun showOtherSelected(item: ClipContent, other: ClipContent) {
            view.showOtherSelected(item, other)

            view.showOverlay()
            view.hideClipActions()

            stopMediaRequestsRelay.accept(Unit)
        }

        override fun showThisSelected(item: ClipContent) {
            view.showThisSelected(item)

            view.hideOverlay()
            view.showClipActions()

            playMediaRequestsRelay.accept(Unit)
        }

        // Subscribers receive both the view's own play requests and those triggered by this clip
        // becoming selected.
        override fun playMediaRequests() = view.playMediaRequests()
                .mergeWith(playMediaRequestsRelay)

        override fun stopMediaRequests() = view.stopMediaRequests()
                .mergeWith(stopMediaRequestsRelay)

        // A failure deselects everything while still passing the error on to subscribers.
        override fun mediaFailed(): Observable<Throwable> = view.mediaFailed()
                .doOnNext { setSelectedClipContent(noClipContent) }
    }
}
