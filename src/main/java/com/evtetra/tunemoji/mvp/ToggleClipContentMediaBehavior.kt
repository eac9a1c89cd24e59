/*
 * Ties a selection toggle to media playback for one clip by combining a toggle behavior over
 * selectedCache with a clip media behavior. The view both behaviors receive is wrapped, so showing
 * the toggle on or off also fires a play or stop request alongside the view's own requests. A
 * media failure writes false to selectedCache.
 */
package com.evtetra.tunemoji.mvp

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.model.ClipContent
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.behaviors.ToggleBehavior
import io.reactivex.Observable

class ToggleClipContentMediaBehavior<VIEW : ToggleClipContentMediaBehavior.View>(
  clipContent: ClipContent, analytics: Analytics, eventBus: EventBus,
  private val selectedCache: DataCache<Boolean>, schedulers: RxSchedulers
) : Behavior<VIEW>(
  ToggleBehavior(selectedCache, schedulers),
  ClipContentMediaBehavior(clipContent, analytics, eventBus, schedulers)
) {
  /**
   * The anonymous object implements only View, so returning it as VIEW needs an unchecked cast.
   */
  @Suppress("UNCHECKED_CAST")
  override fun decorateView(view: VIEW): VIEW = object : View by view {
    private val playMediaRequestsRelay = PublishRelay.create<Unit>()
    private val stopMediaRequestsRelay = PublishRelay.create<Unit>()

    override fun showToggleOn() {
      view.showToggleOn()
      playMediaRequestsRelay.accept(Unit)
    }
    override fun showToggleOff() {
      view.showToggleOff()
      stopMediaRequestsRelay.accept(Unit)
    }

    override fun playMediaRequests(): Observable<Unit> = view.playMediaRequests().mergeWith(playMediaRequestsRelay)
    override fun stopMediaRequests(): Observable<Unit> = view.stopMediaRequests().mergeWith(stopMediaRequestsRelay)
    // Each failure passes through unchanged after the cache is reset.
    override fun mediaFailed(): Observable<Throwable> = view.mediaFailed().doOnNext { selectedCache.write(false) }
  } as VIEW

  /**
   * Empty defaults let implementers skip the toggle display methods.
   */
  interface View : ToggleBehavior.View, ClipContentMediaBehavior.View {
    override fun showToggleOn() {
    }

    override fun showToggleOff() {
    }
  }
}
