/*
 * Presenter for the enlarged clip view. The ToggleClipContentMediaBehavior passed to the base
 * constructor handles media toggling using the clip, analytics, event bus, playing cache and
 * schedulers. This class only adds dismissal: while attached, each item from the view's dismisses
 * stream closes the view.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.mvp.ToggleClipContentMediaBehavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.views.CloseableView

import io.reactivex.Observable

import kotlin.Unit

class BigClipContentPresenter(
    clipContent: ClipContent,
    analytics: Analytics,
    bigClipContentPlayingCache: DataCache<Boolean>,
    eventBus: EventBus,
    schedulers: RxSchedulers
) : Presenter<BigClipContentPresenter.View>(
    ToggleClipContentMediaBehavior(
        clipContent,
        analytics,
        eventBus,
        bigClipContentPlayingCache,
        schedulers
    )
) {
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        subscribeUntilDetached(view.dismisses()) {
            view.close()
        }
    }

    /**
     * The view must also be a ToggleClipContentMediaBehavior.View and closeable, because both the
     * base behavior and close() act on it.
     */
    interface View : Presenter.View, ToggleClipContentMediaBehavior.View, CloseableView {
        fun dismisses(): Observable<Unit>
    }
}
