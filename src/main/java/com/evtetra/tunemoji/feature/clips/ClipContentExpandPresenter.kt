/*
 * Turns taps and long presses on a clip into a request to show it expanded. Each input becomes a
 * content tag, and long presses also log a ContentTapped event. The clip then gets BigContentTag
 * followed by that tag, StopPlayback is sent on the event bus, and the view expands the result.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ContentTapped
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.BigContentTag
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ContentTag
import com.evtetra.tunemoji.model.ExpandedContentTag
import com.evtetra.tunemoji.model.LongPressContentTag
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable

import kotlin.Unit

class ClipContentExpandPresenter(
    private val clipContent: ClipContent,
    private val analytics: Analytics,
    private val eventBus: EventBus
) : Presenter<ClipContentExpandPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // Only long presses send analytics, once per press; plain taps send none.
        val observable = Observable.merge<ContentTag>(
            view.expandTaps().map { ExpandedContentTag },
            view.expandLongPress()
                .map { LongPressContentTag }
                .doOnNext { analytics.sendEvent(ContentTapped(clipContent)) }
        )
            .map { clipContent.withContentTag(BigContentTag).withContentTag(it) }
            .doOnNext { eventBus.send(StopPlayback) }

        // StopPlayback is sent before expand runs, because doOnNext sits upstream of this
        // subscriber.
        subscribeUntilDetached(observable) { view.expand(it) }
    }

    interface View : Presenter.View {

        fun expand(clipContent: ClipContent)

        fun expandLongPress(): Observable<Unit>

        fun expandTaps(): Observable<Unit>
    }
}
