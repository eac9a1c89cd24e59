/*
 * A FrameLayout that plays a visual and an audio track together through two ExoPlayerHandler
 * instances and reports their playback events to a PreviewPresenter as Rx streams. initialize must
 * run before the view is attached, because onAttachedToWindow uses the lateinit presenter. The
 * presenter subscribes to the event streams while attached and drives playback back through
 * prepareMedia, playMedia, stopMedia, seekTo0 and setVolume.
 */
package com.evtetra.tunemoji.feature.creator.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.model.Audio
import com.evtetra.tunemoji.model.UriMedia
import com.evtetra.tunemoji.model.Visual
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PreviewPresenter.View {

    /**
     * Set only by initialize; attaching or detaching before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PreviewPresenter

    private val errorDisplayer by lazy { ErrorDisplayer(this) }

    private val visualExoPlayerHandler by lazy { ExoPlayerHandler(context) }

    private val audioExoPlayerHandler by lazy { ExoPlayerHandler(context) }

    /**
     * A PublishRelay keeps no value, so a play() call made while no one is subscribed is dropped.
     */
    private val playMediaRelay by lazy { PublishRelay.create<Unit>() }


    fun initialize(visual: Visual, audio: Audio) {
        presenter = providePreviewPresenter(visual, audio)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode { presenter.detach(this) }
    }


    fun play() {
        playMediaRelay.accept(Unit)
    }

    override fun playMediaRequests() = playMediaRelay as Observable<Unit>

    /**
     * zipWith pairs the n-th prepare event of each player, so one Unit is emitted only after both
     * have prepared.
     */
    override fun mediaPrepared(): Observable<Unit> = visualExoPlayerHandler.playbackPrepares()
            .zipWith(audioExoPlayerHandler.playbackPrepares(), BiFunction { _, _ -> })

    /**
     * Start and loop events come from the audio player alone.
     */
    override fun mediaStarted(): Observable<Unit> = audioExoPlayerHandler.playbackStarts()

    override fun mediaLooped(): Observable<Unit> = audioExoPlayerHandler.playbackLoops()

    /**
     * As with mediaPrepared, a stop is reported only once both players have stopped.
     */
    override fun mediaStopped(): Observable<Unit> = visualExoPlayerHandler.playbackStops()
            .zipWith(audioExoPlayerHandler.playbackStops(), BiFunction { _, _ -> })

    /**
     * mergeWith forwards a failure from either player as soon as it happens.
     */
    override fun mediaFailed(): Observable<Throwable> = visualExoPlayerHandler.playbackFails()
            .mergeWith(audioExoPlayerHandler.playbackFails())


    override fun prepareMedia(media: PreviewPresenter.PreviewMedia) {
        visualExoPlayerHandler.initialize(findViewById<PlayerView>(R.id.simpleExoPlayerView))
        audioExoPlayerHandler.initialize()

        // These casts throw ClassCastException if the presenter passes media that is not UriMedia.
        visualExoPlayerHandler.prepare(media.visual as UriMedia)
        audioExoPlayerHandler.prepare(media.audio as UriMedia)
    }

    override fun playMedia() {
        visualExoPlayerHandler.play()
        audioExoPlayerHandler.play()
    }

    override fun stopMedia() {
        visualExoPlayerHandler.release()
        audioExoPlayerHandler.release()
    }

    /**
     * Only the visual player is rewound here.
     */
    override fun seekTo0() {
        visualExoPlayerHandler.seekTo(0L)
    }


    override fun showError(error: Throwable) {
        errorDisplayer.show(error)
    }

    override fun setVolume(volume: Float) {
        audioExoPlayerHandler.setVolume(volume)
        // The volume icon shows its selected state exactly when volume is 0f, for example after
        // muting.
        findViewById<ImageView>(R.id.volumeImageView).isSelected = volume == 0f
    }

    /**
     * A click anywhere on this view counts as a select.
     */
    override fun selects(): Observable<Unit> = RxView.clicks(this).map(VoidToUnit)
}
