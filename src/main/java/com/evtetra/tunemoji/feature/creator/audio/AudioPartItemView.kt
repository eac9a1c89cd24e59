/*
 * A card view that shows one audio part as an image, lyrics and an optional subtitle, and plays
 * its audio in a loop through ExoPlayerHandler. It acts as the passive view for
 * AudioPartPresenter: the presenter is built in initialize, attached when the view enters a window
 * and detached when it leaves. The presenter reads clicks and player events from the observables
 * here and drives playback through prepareMedia, playMedia and stopMedia.
 */
package com.evtetra.tunemoji.feature.creator.audio

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.UriMedia
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class AudioPartItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), AudioPartPresenter.View {

    /**
     * Set only by initialize, which must run before the view is attached or detached; otherwise
     * accessing it throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AudioPartPresenter
    /**
     * Created on first use. Both detaching and stopMedia release it, and prepareMedia calls
     * initialize on it again before preparing.
     */
    private val exoPlayerHandler: ExoPlayerHandler by lazy { ExoPlayerHandler(context) }
    private val errorDisplayer: ErrorDisplayer by lazy { ErrorDisplayer(this) }
    /**
     * Resolved from the theme's accent colour once, on the first showPlaying call.
     */
    private val playingColor by lazy { getColorFromTheme(R.attr.colorAccent) }

    fun initialize(audioPart: AudioPart) {
        presenter = provideAudioPartPresenter(audioPart)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach(this)
        // The player is released on every detach, so after the view is reattached the media must
        // be prepared again before it can play.
        exoPlayerHandler.release()
    }

    override fun selects(): Observable<Unit> = RxView.clicks(this)
            .map(VoidToUnit)
            .doOnNext { hideKeyboard() }

    override fun showImage(image: Image) {
        findViewById<ImageView>(R.id.imageView).load(image, ImageLoader.Transform.CIRCLE_CROP)
    }

    override fun showLyrics(lyrics: String) = with(findViewById<TextView>(R.id.lyricsTextView)) {
        text = lyrics
    }

    override fun showSubtitle(subtitle: String) = with(findViewById<TextView>(R.id.subtitleTextView)) {
        text = subtitle
        // A blank subtitle, whether empty or whitespace only, hides the view through setGone
        // instead of showing empty text.
        if (subtitle.isNotBlank()) setVisible() else setGone()
    }

    // The outline is drawn on the card itself, not on the play state icon.
    override fun showPlaying() = with(findViewById<ImageView>(R.id.playStateImageView)) {
        isSelected = true
        // showStopped undoes each step here: it clears selection, resets the tint to transparent
        // and removes the foreground outline.
        backgroundTintList = ColorStateList.valueOf(playingColor)
        this@AudioPartItemView.foreground = ContextCompat.getDrawable(context, R.drawable.outline_accent)
    }

    override fun showStopped() = with(findViewById<ImageView>(R.id.playStateImageView)) {
        isSelected = false
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        this@AudioPartItemView.foreground = null
    }

    override fun mediaPrepared(): Observable<Unit> = exoPlayerHandler.playbackPrepares()

    override fun mediaStarted(): Observable<Unit> = exoPlayerHandler.playbackStarts()

    override fun mediaLooped(): Observable<Unit> = exoPlayerHandler.playbackLoops()

    override fun mediaStopped(): Observable<Unit> = exoPlayerHandler.playbackStops()

    override fun mediaFailed() = exoPlayerHandler.playbackFails()

    /**
     * This is a no-op; the view shows playback state only through showPlaying and showStopped.
     */
    override fun showMediaPlaying() = Unit

    override fun showMediaStopped() = Unit

    override fun prepareMedia(media: AudioPart) {
        exoPlayerHandler.initialize()
        // The audio must be a UriMedia, or the cast throws ClassCastException. prepareLoop repeats
        // playback, and mediaLooped reports each repeat.
        exoPlayerHandler.prepareLoop(media.audio as UriMedia)
    }

    override fun playMedia() = exoPlayerHandler.play()

    /**
     * Stopping releases the player rather than pausing it, so playing again requires another
     * prepareMedia.
     */
    override fun stopMedia() = exoPlayerHandler.release()

    override fun showError(throwable: Throwable) = errorDisplayer.show(throwable)
}
