/*
 * Drives a view's media playback as a small state machine. View requests, outside stop requests
 * and internal relays become actions. View callbacks and relays become states. Each new pair of
 * the latest state and the latest action picks one view call. Media is fetched on the io scheduler
 * and handed to the view on main.
 */
package com.evtetra.tunemoji.mvp

import com.evtetra.tunemoji.extension.function
import com.evtetra.tunemoji.extension.single
import com.evtetra.tunemoji.mvp.MediaBehavior.MediaAction.PLAY
import com.evtetra.tunemoji.mvp.MediaBehavior.MediaAction.PREPARE
import com.evtetra.tunemoji.mvp.MediaBehavior.MediaAction.STOP
import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.views.ErrorView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

class MediaBehavior<MEDIA : Any, ERROR : Any, VIEW : MediaBehavior.View<in MEDIA, ERROR>>(
  private val getMedia: () -> Single<MEDIA>,
  private val stopRequests: () -> Observable<Unit>,
  private val mapError: (Throwable) -> ERROR,
  private val schedulers: RxSchedulers
) : Behavior<VIEW>() {

  /**
   * Fired when a fetch starts, which moves the state to PREPARING.
   */
  private val preparingRelay = PublishRelay.create<Unit>()
  /**
   * Extra STOP source, used on detach and when a fetch fails.
   */
  private val stopRelay = PublishRelay.create<Unit>()
  /**
   * Returns the state to STOPPED after a failed fetch, because the view gets no media and so
   * reports no callback.
   */
  private val fetchFailedRelay = PublishRelay.create<Unit>()

  interface View<MEDIA, ERROR> : Presenter.View, ErrorView<ERROR> {
    fun prepareMediaRequests(): Observable<Unit>

    fun playMediaRequests(): Observable<Unit>

    fun stopMediaRequests(): Observable<Unit>

    fun showMediaPreparing()

    fun prepareMedia(media: MEDIA)

    fun showMediaPrepared()

    fun playMedia()

    fun showMediaPlaying()

    fun showMediaLooping()

    fun showMediaStopped()

    fun stopMedia()

    fun mediaPrepared(): Observable<Unit>

    fun mediaStarted(): Observable<Unit>

    fun mediaFailed(): Observable<Throwable>

    fun mediaStopped(): Observable<Unit>

    fun mediaLooped(): Observable<Unit>
  }

  /**
   * A view whose playback follows a selection its presenter merges in: it asks for nothing itself and
   * shows no media state beyond its own preview and player swap.
   */
  interface PassiveView<MEDIA, ERROR> : View<MEDIA, ERROR> {
    /**
     * These requests never emit, so from this view the action stream carries only the starting
     * STOP and stops from stopRequests or the relay.
     */
    override fun prepareMediaRequests(): Observable<Unit> = Observable.never()
    override fun playMediaRequests(): Observable<Unit> = Observable.never()
    override fun stopMediaRequests(): Observable<Unit> = Observable.never()
    override fun showMediaPreparing() {}
    override fun showMediaPrepared() {}
    override fun showMediaPlaying() {}
    override fun showMediaLooping() {}
    override fun showMediaStopped() {}
  }

  /**
   * Wraps a fixed media value into the getMedia supplier through the single and function
   * extensions.
   */
  constructor(
    media: MEDIA,
    stopRequests: () -> Observable<Unit>,
    mapError: (Throwable) -> ERROR,
    schedulers: RxSchedulers
  ) : this(media.single().function(), stopRequests, mapError, schedulers)

  enum class MediaState { STOPPED, PREPARING, PREPARED, PLAYING, LOOPING }

  enum class MediaAction { PREPARE, PLAY, STOP }

  override fun onViewAttached(view: VIEW) {
    super.onViewAttached(view)
    // startWith(Unit) makes STOP the first action, so combineLatest can emit before the user acts.
    // Outside stop requests are moved to the main scheduler.
    val mediaAction = view.prepareMediaRequests().map { PREPARE }
      .mergeWith(view.playMediaRequests().map { PLAY })
      .mergeWith(
        view.stopMediaRequests()
          .startWith(Unit)
          .mergeWith(stopRequests().observeOn(schedulers.main))
          .mergeWith(stopRelay)
          .map { STOP }
      )
    // mediaStopped starts with STOPPED for the same reason. mediaFailed shows the mapped error
    // before mapping to STOPPED.
    val mediaState = preparingRelay.map { MediaState.PREPARING }
      .mergeWith(fetchFailedRelay.map { MediaState.STOPPED })
      .mergeWith(view.mediaPrepared().map { MediaState.PREPARED })
      .mergeWith(view.mediaStarted().map { MediaState.PLAYING })
      .mergeWith(view.mediaLooped().map { MediaState.LOOPING })
      .mergeWith(view.mediaStopped().startWith(Unit).map { MediaState.STOPPED })
      .mergeWith(view.mediaFailed().doOnNext { view.showError(mapError(it)) }
        .map { MediaState.STOPPED })
    // distinctUntilChanged drops a pair equal to the one before. For example, with PREPARED and
    // PLAY the view gets playMedia; when it reports mediaStarted, the pair becomes PLAYING and
    // PLAY and it gets showMediaPlaying.
    subscribeUntilDetached(
      Observables.combineLatest(mediaState, mediaAction)
        .distinctUntilChanged()
    ) { pair ->
      when (pair) {
        MediaState.STOPPED to STOP -> view.showMediaStopped()
        // Pairs not listed, such as PLAYING with PREPARE, do nothing.
        MediaState.STOPPED to PREPARE, MediaState.STOPPED to PLAY -> prepareMedia(view)
        MediaState.PREPARING to STOP,
        MediaState.PREPARED to STOP,
        MediaState.PLAYING to STOP,
        MediaState.LOOPING to STOP -> view.stopMedia()
        MediaState.PREPARING to PREPARE, MediaState.PREPARING to PLAY ->
          view.showMediaPreparing()
        MediaState.PREPARED to PREPARE -> view.showMediaPrepared()
        MediaState.PREPARED to PLAY -> view.playMedia()
        MediaState.PLAYING to PLAY -> view.showMediaPlaying()
        MediaState.LOOPING to PLAY -> view.showMediaLooping()
      }
    }
  }

  override fun onViewDetached(view: VIEW) {
    // Sent before super.onViewDetached, so any state other than STOPPED gets a STOP action and the
    // view's media is stopped.
    stopRelay.accept(Unit)
    super.onViewDetached(view)
  }

  private fun prepareMedia(view: VIEW) {
    // Marks PREPARING before the fetch, so requests during it do not prepare again.
    preparingRelay.accept(Unit)
    // On success the view prepares the media and later reports mediaPrepared, which moves the
    // state on.
    subscribeUntilDetached(getMedia.invoke()
      .subscribeOn(schedulers.io)
      .observeOn(schedulers.main),
      { media ->
        view.prepareMedia(media)
      }, {
        view.showError(mapError(it))
        // Turns the action to STOP, then the state back to STOPPED, so the view shows stopped.
        stopRelay.accept(Unit)
        fetchFailedRelay.accept(Unit)
      })
  }
}
