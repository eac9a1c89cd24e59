/*
 * Displays one visual part as a card that shows either a still thumbnail or video played through
 * an ExoPlayer handler. It is the passive view of a presenter, which is built in initialize and
 * attached or detached as the card enters or leaves the window. The presenter decides the aspect
 * ratio, which surface is visible, when media is prepared, played or stopped, and the selection
 * outline, while player events flow back to it as observables.
 */
package com.evtetra.tunemoji.feature.creator.visual

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.hideKeyboard
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.AspectLayout
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.model.Dimensions
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.UriMedia
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.noImage
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

class VisualPartItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), VisualPartPresenter.View {
  private lateinit var presenter: VisualPartPresenter
  private val errorDisplayer by lazy { ErrorDisplayer(this) }

  private val exoPlayerHandler by lazy { ExoPlayerHandler(context) }

  /**
   * Last image handed to the loader, compared so the same image is not loaded twice.
   */
  private var loadedImage: Image = noImage

  private val thumbnailImageView: ImageView get() = findViewById(R.id.thumbnailImageView)

  private val aspectLayout: AspectLayout get() = findViewById(R.id.aspectLayout)

  private val playerView: PlayerView get() = findViewById(R.id.playerView)

  /**
   * Must run before the view is attached, since onAttachedToWindow uses the lateinit presenter;
   * clearing the drawable and loadedImage stops a reused card from showing or skipping the
   * previous part's image.
   */
  fun initialize(visualPart: VisualPart) {
    thumbnailImageView.setImageDrawable(null)
    loadedImage = noImage
    presenter = provideVisualPartPresenter(visualPart)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    doNotInEditMode { presenter.attach(this) }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    doNotInEditMode {
      presenter.detach(this)
      // Releasing here frees the player on detach even when stopMedia was never called.
      exoPlayerHandler.release()
    }
  }

  /**
   * Each click hides the soft keyboard before the event reaches the presenter.
   */
  override fun selects(): Observable<Unit> = RxView.clicks(this).map(VoidToUnit)
      .doOnNext { hideKeyboard() }

  override fun showSize(dimensions: Dimensions) {
    aspectLayout.aspect = dimensions.widthAspect()
  }

  override fun showError(throwable: Throwable) {
    errorDisplayer.show(throwable)
  }

  override fun showPreviewImageAndHidePlayer(image: Image) {
    // Cancelling a running fade-out keeps its end action from hiding the thumbnail again, and
    // alpha is reset because a cancelled fade can leave it partly transparent.
    thumbnailImageView.animate().cancel()
    thumbnailImageView.setVisible()
    thumbnailImageView.alpha = 1F

    if (image != loadedImage) {
      loadedImage = image
      thumbnailImageView.load(image, ImageLoader.Transform.NONE)
    }

    playerView.setGone()
  }

  override fun hidePreviewImageAndShowPlayer() {
    playerView.setVisible()
    // The thumbnail fades out over the now visible player instead of vanishing at once.
    thumbnailImageView.changeVisibility(View.GONE)
  }

  override fun mediaPrepared(): Observable<Unit> = exoPlayerHandler.playbackPrepares()

  override fun mediaStarted() = exoPlayerHandler.playbackStarts()

  override fun mediaLooped() = exoPlayerHandler.playbackLoops()

  override fun mediaStopped() = exoPlayerHandler.playbackStops()

  override fun mediaFailed() = exoPlayerHandler.playbackFails()

  override fun prepareMedia(media: VisualPart) {
    exoPlayerHandler.initialize(playerView)
    // Assumes the part's visual is a UriMedia; any other type throws on this cast.
    exoPlayerHandler.prepare(media.visual as UriMedia)
  }

  override fun playMedia() = exoPlayerHandler.play()

  override fun stopMedia() {
    exoPlayerHandler.release()
  }

  override fun seekTo0() = exoPlayerHandler.seekTo(0L)

  override fun showThisSelected(item: VisualPart) {
    foreground = ContextCompat.getDrawable(context, R.drawable.outline_accent)
  }

  override fun showNothingSelected(item: VisualPart) {
    foreground = null
  }

  override fun showOtherSelected(item: VisualPart, other: VisualPart) {
    foreground = null
  }

  /**
   * VISIBLE shows the view at animation start and fades alpha to 1; any other value fades to 0,
   * then sets the view gone and runs endAction.
   */
  private fun View.changeVisibility(visibility: Int, endAction: () -> Unit = {}) {
    val show = visibility == View.VISIBLE
    animate().cancel()
    if (show) {
      animate().withStartAction { setVisible() }.alpha(1F).start()
    } else {
      animate().alpha(0F).withEndAction { setGone(); endAction() }.start()
    }
  }
}
