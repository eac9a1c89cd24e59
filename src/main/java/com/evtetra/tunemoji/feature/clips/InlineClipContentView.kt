/*
 * Shows a clip inline as a card: a thumbnail that gives way to an inline ExoPlayer video, plus
 * like, share and expand buttons. initialize binds a ClipContent by resetting the views and
 * creating three presenters for that content. onAttachedToWindow attaches those presenters and the
 * impression tracker, and onDetachedFromWindow detaches them and releases the player. While
 * attached, the presenters drive the card through the View callbacks below: overlay, preview or
 * player swap, action row, like state, and media lifecycle calls passed to ExoPlayerHandler.
 * initialize must run before the view is attached, because the presenters are lateinit.
 */
package com.evtetra.tunemoji.feature.clips

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.isVisible
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.AspectLayout
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.RandomColorProvider
import com.evtetra.tunemoji.feature.content.ContentView
import com.evtetra.tunemoji.feature.content.ImpressionView
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.feature.likes.LikePresenter
import com.evtetra.tunemoji.feature.likes.provideLikePresenter
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.feature.send.AppSendOptionsView
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.Size
import com.evtetra.tunemoji.model.UriMedia
import com.evtetra.tunemoji.model.noImage
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks

class InlineClipContentView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr),
        InlineClipContentPresenter.View,
        ContentView<ClipContent>,
        LikePresenter.View,
        ClipContentExpandPresenter.View {
    // Theme colours are resolved once, on first use, and later tint the like button for the liked
    // and not-liked states.
    private val colorAccent by lazy { getColorFromTheme(R.attr.colorAccent) }
    private val colorTextPrimary by lazy { getColorFromTheme(android.R.attr.textColorPrimary) }
    // The lazy delegate picks the placeholder colour once per view instance, so it stays the same
    // when the card is rebound to new content.
    private val placeholderResId by lazy { RandomColorProvider().getColorResId() }

    // Set only in initialize. Attaching the view before initialize throws
    // UninitializedPropertyAccessException when onAttachedToWindow reaches presenter.attach.
    private lateinit var presenter: InlineClipContentPresenter
    private lateinit var likePresenter: LikePresenter
    private lateinit var clipContentExpandPresenter: ClipContentExpandPresenter

    private val impressionView by lazy { ImpressionView(this) }
    private val errorDisplayer by lazy { ErrorDisplayer(this) }
    // Created on first use. It is released both on detach and in stopMedia.
    private val exoPlayerHandler by lazy { ExoPlayerHandler(context) }

    // Last image passed to load. showPreviewImageAndHidePlayer compares against it to skip
    // reloading the same image.
    private var loadedImage = noImage

    // These getters call findViewById on every access rather than caching the child view.
    private val thumbnailImageView: ImageView get() = findViewById(R.id.thumbnailImageView)
    private val overlayView: View get() = findViewById(R.id.overlayView)
    private val actionsView: LinearLayout get() = findViewById(R.id.actionsView)
    private val appSendOptionsView: AppSendOptionsView get() = findViewById(R.id.appSendOptionsView)
    private val shareImageButton: ImageButton get() = findViewById(R.id.shareImageButton)
    private val aspectLayout: AspectLayout get() = findViewById(R.id.aspectLayout)
    private val playerView: PlayerView get() = findViewById(R.id.playerView)
    private val likeImageButton: ImageButton get() = findViewById(R.id.likeImageButton)
    private val expandImageButton: ImageButton get() = findViewById(R.id.expandImageButton)

    override fun initialize(content: ClipContent) {
        thumbnailImageView.setImageDrawable(null)
        overlayView.setGone()

        actionsView.setGone()

        // Resetting to noImage makes the next preview request load its image, even on a recycled
        // card.
        loadedImage = noImage
        presenter = provideInlineClipContentPresenter(content)
        likePresenter = provideLikePresenter(content)
        clipContentExpandPresenter = provideClipContentExpandPresenter(content)

        appSendOptionsView.initialize(content)

        impressionView.initialize(content)

        // The share button only toggles the send options row. Sending itself is left to
        // AppSendOptionsView.
        shareImageButton.setOnClickListener {
            if (appSendOptionsView.isVisible) appSendOptionsView.setGone()
            else appSendOptionsView.setVisible()
        }
    }

    // Reports the card's own edges within its parent.
    override val contentTop: Int get() = top
    override val contentBottom: Int get() = bottom

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNotInEditMode {
            presenter.attach(this)
            likePresenter.attach(this)
            clipContentExpandPresenter.attach(this)
            impressionView.attach()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        doNotInEditMode {
            presenter.detach(this)
            likePresenter.detach(this)
            clipContentExpandPresenter.detach(this)
            impressionView.detach()
            // The player is released on detach, so a detached card does not keep playback
            // resources.
            exoPlayerHandler.release()
        }
    }

    // Fades rather than switching instantly; see changeVisibility.
    override fun showOverlay() = changeVisibility(overlayView, View.VISIBLE)

    override fun hideOverlay() = changeVisibility(overlayView, View.GONE)

    override fun showSize(size: Size) {
        // The card's aspect is taken from the size's heightAspect, so its height follows the
        // clip's proportions.
        aspectLayout.aspect = size.heightAspect()
    }

    override fun showError(throwable: Throwable) = errorDisplayer.show(throwable)

    override fun showPreviewImageAndHidePlayer(image: Image) {
        // A running fade-out from hidePreviewImageAndShowPlayer is cancelled, and its end action
        // does not run, so it cannot hide the thumbnail after this call. Alpha is set back to 1
        // because the fade may have stopped partway.
        thumbnailImageView.animate().cancel()

        thumbnailImageView.setVisible()
        thumbnailImageView.alpha = 1f

        if (image != loadedImage) {
            loadedImage = image
            thumbnailImageView.load(image, ImageLoader.Transform.NONE, placeholderResId)
        }

        playerView.setGone()
    }

    override fun hidePreviewImageAndShowPlayer() {
        // The player becomes visible at once, and the thumbnail fades out on top of it.
        playerView.setVisible()
        changeVisibility(thumbnailImageView, View.GONE)
    }

    override fun showClipActions() = actionsView.setVisible()

    override fun hideClipActions() {
        actionsView.setGone()
        // Hiding the actions also closes the share options, so they are not still open when the
        // actions reappear.
        appSendOptionsView.setGone()
    }

    override fun mediaPrepared() = exoPlayerHandler.playbackPrepares()

    override fun mediaStarted() = exoPlayerHandler.playbackStarts()

    override fun mediaLooped() = exoPlayerHandler.playbackLoops()

    override fun mediaStopped() = exoPlayerHandler.playbackStops()

    override fun mediaFailed() = exoPlayerHandler.playbackFails()

    override fun prepareMedia(media: ClipContent) {
        // The handler is bound to playerView before the clip's video is prepared.
        exoPlayerHandler.initialize(playerView)
        exoPlayerHandler.prepare(media.clip.video as UriMedia)
    }

    override fun playMedia() = exoPlayerHandler.play()

    override fun stopMedia() = exoPlayerHandler.release()

    override fun likeToggles() = likeImageButton.clicks()

    override fun showLiked() {
        // isSelected drives any selector state, while the colour filter sets the tint directly.
        likeImageButton.isSelected = true
        likeImageButton.setColorFilter(colorAccent)
    }

    override fun showNotLiked() {
        likeImageButton.isSelected = false
        likeImageButton.setColorFilter(colorTextPrimary)
    }

    override fun displayLogin(loginDestination: LoginDestination) {
        startLoginActivity(context, loginDestination)
    }

    override fun expandTaps() = expandImageButton.clicks()

    override fun expand(clipContent: ClipContent) {
        startClipContentView(this, clipContent)
    }

    // Fades the view in (VISIBLE) or out (anything else), switching its visibility around the animation.
    private fun changeVisibility(view: View,
                                 visibility: Int,
                                 endAction: () -> Unit = {}) {
        // Cancelling first means a fade-out's end action (setGone) cannot fire after a later
        // fade-in. For example, showOverlay called during hideOverlay's fade leaves the overlay
        // visible at full alpha.
        view.animate().cancel()
        if (visibility == View.VISIBLE)
            view.animate()
                    .withStartAction { view.setVisible() }
                    .alpha(1f)
                    .start()
        else
            view.animate()
                    .alpha(0f)
                    .withEndAction {
                        view.setGone()
                        endAction()
                    }
                    .start()
    }

    // A click anywhere on the card counts as a selection, and a long press on the card triggers
    // expandLongPress.
    override fun selects() = clicks()

    override fun expandLongPress() = longClicks()
}
