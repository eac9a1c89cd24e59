/*
 * Turns scroll changes around a wrapped View into streams of its on-screen and hit rectangles for
 * an ImpressionPresenter. On each scroll change in the view tree, the listener reads both
 * rectangles into one shared Rect and pushes copies of them into two BehaviorRelays, which replay
 * the latest value to the presenter. Call initialize before attach or detach, because both use the
 * lateinit presenter.
 */
package com.evtetra.tunemoji.feature.content

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.evtetra.tunemoji.feature.content.ImpressionPresenter.ViewRect
import com.evtetra.tunemoji.feature.content.ImpressionPresenter.VisibleViewRect
import com.evtetra.tunemoji.model.Content
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class ImpressionView(
  private val view: View
) : ImpressionPresenter.View {

  private val viewRect by lazy {
    Rect()
  }

  private val viewRectRelay by lazy {
    BehaviorRelay.create<ViewRect>()
  }

  private val visibleViewRectRelay by lazy {
    BehaviorRelay.create<VisibleViewRect>()
  }

  private lateinit var presenter: ImpressionPresenter

  private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
      if (view.getGlobalVisibleRect(viewRect)) {
        visibleViewRectRelay.accept(VisibleViewRect(
          left = viewRect.left,
          top = viewRect.top,
          right = viewRect.right,
          bottom = viewRect.bottom
        ))
      } else {
        // When getGlobalVisibleRect returns false, no part of the view is visible, so an all-zero
        // rectangle is emitted instead of leaving the last value in place.
        visibleViewRectRelay.accept(VisibleViewRect(0, 0, 0, 0))
      }
      // The shared Rect is overwritten only after the visible values have been copied out.
      // getHitRect gives the bounds in the parent's coordinates, not in global ones.
      view.getHitRect(viewRect)
      viewRectRelay.accept(ViewRect(
        left = viewRect.left,
        top = viewRect.top,
        right = viewRect.right,
        bottom = viewRect.bottom
      ))
    }

  fun initialize(content: Content) {
    presenter = provideImpressionPresenter(content)
  }

  fun attach() {
    view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    presenter.attach(this)
  }

  fun detach() {
    view.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    presenter.detach(this)
  }

  override fun viewRect(): Observable<ViewRect> = viewRectRelay

  override fun visibleViewRect(): Observable<VisibleViewRect> = visibleViewRectRelay
}
