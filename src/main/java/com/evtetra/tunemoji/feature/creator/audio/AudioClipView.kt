/*
 * Shows one audio clip as a card with its image, lyrics and optional subtitle, reports taps as
 * selections, and plays the clip's audio through an ExoPlayerHandler. Calling initialize binds a
 * presenter for the clip to the view's attach and detach events. The presenter drives playback
 * through prepareMedia, playMedia and stopMedia, and listens to the handler's event streams
 * exposed by the media* methods. While a clip plays, the card shows an accent tint and an outline
 * until showStopped clears them.
 */
package com.evtetra.tunemoji.feature.creator.audio

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.PresenterView
import com.evtetra.tunemoji.extension.autoAttachDetach
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.resetAutoAttachDetach
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.model.AudioClip
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.UriMedia
import com.google.android.material.card.MaterialCardView
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable

class AudioClipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr), AudioClipPresenter.View, PresenterView {

    /**
     * Map from each bound presenter to its attach listener, filled by the autoAttachDetach
     * extension; null until a presenter is bound.
     */
    override var onAttachStateChangeListeners: Map<Presenter<*>, View.OnAttachStateChangeListener>? = null

    /**
     * Lazy, so the player handler is built on first use, whether from a stream subscription or
     * from prepareMedia.
     */
    private val exoPlayerHandler by lazy { ExoPlayerHandler(context) }
    private val errorDisplayer by lazy { ErrorDisplayer(this) }
    /**
     * The theme's accent color is resolved once, the first time the clip is shown playing.
     */
    private val playingColor by lazy { getColorFromTheme(R.attr.colorAccent) }

    fun initialize(audioClip: AudioClip) {
        // Clears any earlier binding first, so calling initialize again does not leave the
        // previous clip's presenter attached.
        resetAutoAttachDetach()
        provideAudioClipPresenter(audioClip).autoAttachDetach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the player so playback does not outlive the view's window.
        exoPlayerHandler.release()
    }

    /**
     * Every click on the card hides the keyboard before the selection reaches subscribers.
     */
    override fun selects(): Observable<Unit> = RxView.clicks(this).map(VoidToUnit)
            .doOnNext { hideKeyboard() }

    override fun showImage(image: Image) {
        findViewById<ImageView>(R.id.imageView).load(image, ImageLoader.Transform.CIRCLE_CROP)
    }

    override fun showLyrics(lyrics: String) {
        findViewById<TextView>(R.id.lyricsTextView).text = lyrics
    }

    override fun showSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.subtitleTextView).text = subtitle
        // A blank subtitle, such as "" or "  ", makes the text view gone, so it takes no layout
        // space.
        if (subtitle.isNotBlank()) findViewById<TextView>(R.id.subtitleTextView).setVisible()
        else findViewById<TextView>(R.id.subtitleTextView).setGone()
    }

    override fun showPlaying() {
        findViewById<ImageView>(R.id.playStateImageView).isSelected = true
        findViewById<ImageView>(R.id.playStateImageView).backgroundTintList = ColorStateList.valueOf(playingColor)
        // The accent outline is drawn over the whole card; showStopped resets the foreground to
        // null.
        foreground = ContextCompat.getDrawable(context, R.drawable.outline_accent)
    }

    override fun showStopped() {
        findViewById<ImageView>(R.id.playStateImageView).isSelected = false
        findViewById<ImageView>(R.id.playStateImageView).backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        foreground = null
    }

    override fun mediaPrepared(): Observable<Unit> = exoPlayerHandler.playbackPrepares()

    override fun mediaStarted(): Observable<Unit> = exoPlayerHandler.playbackStarts()

    override fun mediaLooped(): Observable<Unit> = exoPlayerHandler.playbackLoops()

    override fun mediaStopped(): Observable<Unit> = exoPlayerHandler.playbackStops()

    override fun mediaFailed(): Observable<Throwable> = exoPlayerHandler.playbackFails()

    override fun prepareMedia(media: AudioClip) {
        exoPlayerHandler.initialize()
        // The cast requires the clip's audio to be a UriMedia; any other type throws
        // ClassCastException.
        exoPlayerHandler.prepare(media.audio as UriMedia)
    }

    /**
     * Does nothing; the playing look comes only from showPlaying and showStopped.
     */
    override fun showMediaPlaying() {}

    override fun playMedia() {
        exoPlayerHandler.play()
    }

    override fun showMediaStopped() {}

    override fun stopMedia() {
        // Stopping releases the handler rather than pausing it, and prepareMedia calls initialize
        // again before the next prepare.
        exoPlayerHandler.release()
    }

    override fun showError(error: Throwable) {
        errorDisplayer.show(error)
    }
}
