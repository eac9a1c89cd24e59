/*
 * Drives playback of a preview that pairs one visual with one audio through MediaBehavior, which
 * stops playing whenever a StopPlayback event arrives on the event bus. Attaching a view sends one
 * play request through a relay that is merged into the view's own play requests, and each start or
 * loop rewinds the view to zero. Selects on the view toggle the volume, and detaching stops the
 * media.
 */
package com.evtetra.tunemoji.feature.creator.preview

import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.Visual
import com.evtetra.tunemoji.mvp.MediaBehavior
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import java.io.Serializable

class PreviewPresenter(visual: Visual,
                       audio: Audio,
                       eventBus: EventBus,
                       schedulers: RxSchedulers) : Presenter<PreviewPresenter.View>(
  MediaBehavior(
    PreviewMedia(visual, audio),
    { eventBus.events(StopPlayback::class).map { Unit } },
    { error: Throwable -> error },
    schedulers
  )
) {
  override fun onViewAttached(view: View) {
    super.onViewAttached(view)
    // A PublishRelay keeps no value, so this request reaches only the play-request streams already
    // subscribed when it is sent.
    playRequestsRelay.accept(Unit)

    // Each select toggles the sound on or off, starting with sound on.
    view.selects()
      .scan(true) { soundOn, _ -> !soundOn }
      .subscribeUntilDetached { view.setVolume(if (it) 1f else 0f) }
  }

  override fun onViewDetached(view: View) {
    // This runs before super.onViewDetached, while the view is still attached.
    view.stopMedia()
    super.onViewDetached(view)
  }

  override fun decorateView(view: View) = object : View by view {
    override fun playMediaRequests() = view.playMediaRequests().mergeWith(playRequestsRelay)
    override fun stopMediaRequests() = view.stopMediaRequests()
    override fun mediaStarted() = view.mediaStarted().doOnNext { view.seekTo0() }
    override fun mediaLooped() = view.mediaLooped().doOnNext { view.seekTo0() }
  }

  interface View : Presenter.View, MediaBehavior.View<PreviewMedia, Throwable> {
    override fun showMediaPreparing() {}
    override fun showMediaPrepared() {}
    override fun showMediaStopped() {}
    override fun showMediaPlaying() {}
    override fun showMediaLooping() {}

    override fun prepareMediaRequests() = Observable.never<Unit>()
    override fun stopMediaRequests() = Observable.never<Unit>()

    fun selects(): Observable<Unit>
    fun setVolume(volume: Float)
    fun seekTo0()
  }

  private val playRequestsRelay = PublishRelay.create<Unit>()

  data class PreviewMedia(val visual: Visual,
                          val audio: Audio) : Serializable
}
