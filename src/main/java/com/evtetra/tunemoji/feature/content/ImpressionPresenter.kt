package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ContentImpression
import com.evtetra.tunemoji.model.Content
import com.mvcoding.mvp.Presenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * A [ImpressionPresenter] is responsible to send a content impression analytics event if the condition is satisfied. To satisfy, the
 * condition, a content thumbnail needs to be visible more than certain ratio, which is [BusinessConstants.IMPRESSION_REQUIRED_VISIBLE_RATIO],
 * and it needs to be visible certain amount of time, which is [BusinessConstants.IMPRESSION_REQUIRED_TIME_MILLIS].
 */
class ImpressionPresenter(
    private val content: Content,
    private val analytics: Analytics,
    private val schedulers: RxSchedulers
) : Presenter<ImpressionPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // zipWith pairs the nth view rect with the nth visible rect, so both streams must emit
        // once per measurement.
        view.viewRect()
            .zipWith(
                view.visibleViewRect(),
                BiFunction { viewRect: ViewRect, visibleViewRect: VisibleViewRect -> viewRect.isVisibleEnough(visibleViewRect) }
            )
            .distinctUntilChanged()
            .switchMapSingle { isVisibleEnough ->
                if (isVisibleEnough) {
                    // switchMapSingle drops a running timer when visibility falls below the ratio,
                    // so only an uninterrupted stretch counts. distinctUntilChanged keeps repeated
                    // true values from restarting it.
                    Single.timer(BusinessConstants.IMPRESSION_REQUIRED_TIME_MILLIS, TimeUnit.MILLISECONDS, schedulers.computation).map { Unit }
                } else {
                    // Emits nothing and waits until the visibility state flips again.
                    Single.never()
                }
            }
            .subscribeUntilDetached { analytics.sendEvent(ContentImpression(content.contentId.toString())) }
    }

    private fun ViewRect.isVisibleEnough(visibleViewRect: VisibleViewRect): Boolean {
        // A 100x200 view with a 100x100 visible part gives 10000 / 20000f = 0.5.
        val visibleRatio = (visibleViewRect.right - visibleViewRect.left) * (visibleViewRect.bottom - visibleViewRect.top) /
                (((right - left) * (bottom - top)).toFloat())
        return visibleRatio >= BusinessConstants.IMPRESSION_REQUIRED_VISIBLE_RATIO
    }

    /**
     * Separate types keep the full rect and the visible rect from being swapped in zipWith.
     */
    data class ViewRect(val left: Int, val top: Int, val right: Int, val bottom: Int)
    data class VisibleViewRect(val left: Int, val top: Int, val right: Int, val bottom: Int)

    interface View : Presenter.View {
        fun viewRect(): Observable<ViewRect>

        fun visibleViewRect(): Observable<VisibleViewRect>
    }
}
