/*
 * Shows one clip as an overlay on the current activity's content, with player, preview image, like
 * button, counts, send options and an overflow menu for reporting. startClipContentView inflates
 * it into android.R.id.content and calls initialize, which builds four presenters. Attaching to
 * the window attaches them, and detaching detaches them and releases the player. The presenters
 * drive the view through its interface methods, and the popups return the user's choice as a
 * Single. Clicking the overlay itself or calling close removes it through
 * dismissClipContentViewIfVisible.
 */
package com.evtetra.tunemoji.feature.clips

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.activity
import com.evtetra.tunemoji.extension.asHumanReadable
import com.evtetra.tunemoji.extension.doNotInEditMode
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.inflate
import com.evtetra.tunemoji.extension.load
import com.evtetra.tunemoji.extension.setGone
import com.evtetra.tunemoji.extension.setHeightRatio
import com.evtetra.tunemoji.extension.setPaddingHorizontal
import com.evtetra.tunemoji.extension.setVisible
import com.evtetra.tunemoji.feature.ErrorDisplayer
import com.evtetra.tunemoji.feature.ImageLoader
import com.evtetra.tunemoji.feature.RandomColorProvider
import com.evtetra.tunemoji.feature.clipactions.ExtraClipActionsPresenter
import com.evtetra.tunemoji.feature.clipactions.ExtraClipActionsPresenter.ExtraClipAction
import com.evtetra.tunemoji.feature.clipactions.provideExtraClipActionsPresenter
import com.evtetra.tunemoji.feature.content.ContentView
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler
import com.evtetra.tunemoji.feature.likes.LikePresenter
import com.evtetra.tunemoji.feature.likes.provideLikePresenter
import com.evtetra.tunemoji.feature.login.startLoginActivity
import com.evtetra.tunemoji.feature.send.AppSendOptionsView
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.model.Size
import com.evtetra.tunemoji.model.UriMedia
import com.evtetra.tunemoji.model.noImage
import com.google.android.exoplayer2.ui.PlayerView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single

fun startClipContentView(view: View, clipContent: ClipContent) {
    val parent = view.activity()
        .findViewById<ViewGroup>(android.R.id.content)
    val parentView = parent
        .inflate(R.layout.view_clip_content) as ClipContentView2

    // initialize must run before addView, because adding the view attaches it to the window and
    // onAttachedToWindow reads the lateinit presenters. In the reverse order it would throw
    // UninitializedPropertyAccessException.
    parentView.initialize(clipContent)

    parent.addView(parentView)

}

/**
 * Removes the view with id clipContentView from its parent. Returns true if one was found and
 * removed, and false when none is shown.
 */
fun dismissClipContentViewIfVisible(activity: Activity): Boolean {

    activity.findViewById<ClipContentView2>(R.id.clipContentView)
        ?.let {
            // Removal goes through the parent. This triggers onDetachedFromWindow, which detaches
            // the presenters and releases the player.
            val clipContainer = it.parent as ViewGroup
            clipContainer.removeView(it)

            return true
        }
    return false

}

class ClipContentView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), BigClipContentPresenter.View,
        ContentView<ClipContent>,
        LikePresenter.View,
        ClipStatsPresenter.View,

        ExtraClipActionsPresenter.View {

    /**
     * These getters look the child up on every access instead of caching it, so they only work
     * once inflation has added the children.
     */
    private val overflowImageButton: ImageButton get() = findViewById(R.id.overflowImageButton)
    private val appSendOptionsView: AppSendOptionsView get() = findViewById(R.id.appSendOptionsView)
    private val thumbnailImageView: ImageView get() = findViewById(R.id.thumbnailImageView)
    private val mediaContainerView: FrameLayout get() = findViewById(R.id.mediaContainerView)
    private val constraintLayout: ConstraintLayout get() = findViewById(R.id.constraintLayout)
    private val playerView: PlayerView get() = findViewById(R.id.playerView)
    private val likeImageButton: ImageButton get() = findViewById(R.id.likeImageButton)
    private val viewsTextView: TextView get() = findViewById(R.id.viewsTextView)
    private val sendsTextView: TextView get() = findViewById(R.id.sendsTextView)
    private val likesTextView: TextView get() = findViewById(R.id.likesTextView)

    override fun extraClipActionsRequests(): Observable<Unit> = overflowImageButton.clicks()

    /**
     * Shows a modal popup anchored to the overflow button and returns a Single that emits the
     * chosen action once. The relay only emits on an item click, so closing the popup without a
     * pick leaves the Single without a value.
     */
    override fun showExtraClipActions(extraClipActions: List<ExtraClipAction>): Single<ExtraClipAction> {
        val anchor = overflowImageButton
        // A PublishRelay only delivers to current subscribers, so the caller must subscribe to the
        // returned Single before the user picks an item.
        val subject = PublishRelay.create<ExtraClipActionsPresenter.ExtraClipAction>()
        val listPopupWindow = ListPopupWindow(context).apply {
            setAdapter(ExtraClipActionsPopupAdapter(context, extraClipActions))
            setAnchorView(anchor)
            // The popup is half this view's width: a 1080 px wide view gives a 540 px popup.
            setContentWidth(this@ClipContentView2.width / 2)
            isModal = true
            // position indexes extraClipActions directly, because the adapter lists the labels in
            // the same order.
            setOnItemClickListener { _, _, position, _ ->
                subject.accept(extraClipActions[position])
                dismiss()
            }
        }
        listPopupWindow.show()
        return subject.firstOrError()
    }

    /**
     * Maps each action to a label. The when is used as a value, so it must be exhaustive, and a
     * new ExtraClipAction value needs a label here to compile.
     */
    private class ExtraClipActionsPopupAdapter(context: Context, extraClipActions: List<ExtraClipAction>)
           : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,
             extraClipActions.map {
                  when(it) {
                      ExtraClipAction.REPORT -> context.getString(R.string.report)
                  }
             }) {
        private val textColor = ContextCompat.getColor(context, R.color.text_primary_light)

        // The label color is set on every row, including recycled convertViews, so no row keeps
        // another color.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = super.getView(position, convertView, parent)
            view.findViewById<TextView>(android.R.id.text1).setTextColor(textColor)
            return view
        }

    }

    /**
     * Same popup flow as showExtraClipActions, but the Single emits the picked report reason.
     */
    override fun report(reportReasons: List<ReportReason>): Single<ReportReason> {
        val anchor = overflowImageButton
        val subject = PublishRelay.create<ReportReason>()
        val listPopupWindow = ListPopupWindow(context).apply {
            setAdapter(ReportPopupAdapter(context, reportReasons))
            setAnchorView(anchor)
            setContentWidth(this@ClipContentView2.width / 2)
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                subject.accept(reportReasons[position])
                dismiss()
            }
        }
        listPopupWindow.show()
        return subject.firstOrError()
    }

    /**
     * Each ReportReason maps to its own string, and adding a reason needs a branch here to
     * compile.
     */
    private class ReportPopupAdapter(context: Context, reportReasons: List<ReportReason>)
           : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,
             reportReasons.map {
                  when(it) {
                      ReportReason.INAPPROPRIATE -> context.getString(R.string.report_inappropriate)
                      ReportReason.BROKEN -> context.getString(R.string.report_broken)
                      ReportReason.COPYRIGHT -> context.getString(R.string.report_copyright)
                  }
             }) {
        private val textColor = ContextCompat.getColor(context, R.color.text_primary_light)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = super.getView(position, convertView, parent)
            view.findViewById<TextView>(android.R.id.text1).setTextColor(textColor)
            return view
        }

    }

    override fun showReportSuccessful() {
        Toast.makeText(context, R.string.report_successful, Toast.LENGTH_SHORT).show()
    }

    override fun displayLogin(loginDestination: LoginDestination) {
        startLoginActivity(context, loginDestination)
    }

    /**
     * Resolved lazily from the view's theme on first use. showLiked and showNotLiked read these
     * colors.
     */
    private val colorAccent by lazy { getColorFromTheme(R.attr.colorAccent) }
    private val colorTextPrimary by lazy { getColorFromTheme(android.R.attr.textColorPrimaryInverse) }
    /**
     * Picked once per view instance, so the placeholder color stays the same across image reloads.
     */
    private val placeholderResId by lazy { RandomColorProvider().getColorResId() }
    private val errorDisplayer by lazy { ErrorDisplayer(this) }
    /**
     * Created on first use. onDetachedFromWindow calls release on it, so detaching creates a
     * handler even if no media was ever prepared.
     */
    private val exoPlayerHandler by lazy { ExoPlayerHandler(context) }

    /**
     * Assigned only in initialize, so attaching the view before initialize throws.
     */
    private lateinit var presenter: BigClipContentPresenter
    private lateinit var likePresenter: LikePresenter
    private lateinit var statsPresenter: ClipStatsPresenter
    private lateinit var extraClipActionsPresenter: ExtraClipActionsPresenter

    /**
     * Remembers the last image sent to the loader, so repeated preview calls with an equal image
     * skip reloading.
     */
    private var loadedImage: Image = noImage

    override fun onFinishInflate() {
        super.onFinishInflate()
        appSendOptionsView.setPaddingHorizontal(resources.getDimensionPixelSize(R.dimen.grid_1x))
    }

    /**
     * Clears the thumbnail and loadedImage so a previous clip's image does not linger, then builds
     * all presenters for the new content. Nothing is attached here; attaching happens in
     * onAttachedToWindow.
     */
    override fun initialize(content: ClipContent) {
        thumbnailImageView.setImageDrawable(null)
        loadedImage = noImage
        presenter = provideBigClipContentPresenter(content)
        likePresenter = provideLikePresenter(content)
        statsPresenter = provideClipStatsPresenter(content.clip)
        extraClipActionsPresenter = provideExtraClipActionsPresenter(content)
        appSendOptionsView.initialize(content)
    }

    override val contentTop: Int get() = top

    override val contentBottom: Int get() = bottom

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Presenter attachment is skipped when the view is rendered in edit mode.
        doNotInEditMode {
            presenter.attach(this)
            likePresenter.attach(this)
            statsPresenter.attach(this)
            extraClipActionsPresenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doNotInEditMode {
            presenter.detach(this)
            likePresenter.detach(this)
            statsPresenter.detach(this)
            extraClipActionsPresenter.detach(this)
            // The player is released together with the presenters, so playback does not continue
            // after the overlay is removed.
            exoPlayerHandler.release()
        }
    }

    override fun close() {
        dismissClipContentViewIfVisible(activity())
    }

    /**
     * Only clicks on the overlay root count as dismissals; clicks consumed by clickable children
     * do not reach it.
     */
    override fun dismisses() = clicks()

    override fun toggles() = mediaContainerView.clicks()

    override fun showSize(size: Size) = constraintLayout.setHeightRatio(com.evtetra.tunemoji.android.R.id.mediaContainerView, size.width, size.height)

    override fun showError(throwable: Throwable) = errorDisplayer.show(throwable)

    /**
     * Cancels any running fade first, so a fade-out started by hidePreviewImageAndShowPlayer
     * cannot hide the preview after it is shown again. Alpha is reset because a cancelled fade may
     * leave it partway.
     */
    override fun showPreviewImageAndHidePlayer(image: Image) {
        thumbnailImageView.animate().cancel()
        thumbnailImageView.setVisible()
        thumbnailImageView.alpha = 1f

        if (image != loadedImage) {
            loadedImage = image
            thumbnailImageView.load(image, ImageLoader.Transform.NONE, placeholderResId)
        }

        playerView.setGone()
    }

    /**
     * The player appears at once, while the thumbnail fades out over it and then becomes gone.
     */
    override fun hidePreviewImageAndShowPlayer() {
        playerView.setVisible()
        changeVisibility(thumbnailImageView, View.GONE)
    }

    /**
     * Fades the view in or out, and any visibility other than VISIBLE means fade out. Cancelling
     * first stops an earlier fade's end action from running, and endAction runs only after a
     * fade-out completes.
     */
    private fun changeVisibility(view: View, visibility: Int, endAction: () -> Unit = {}) {
        val isVisible = visibility == View.VISIBLE
        view.animate().cancel()

        if (isVisible) {
            // The fade-in does not reset alpha, so it starts from the current value, which is 0
            // after a full fade-out.
            view.animate()
                    .withStartAction { view.setVisible() }
                    .alpha(1f)
                    .start()
        } else {
            view.animate()
                    .alpha(0f)
                    .withEndAction {
                        view.setGone()
                        endAction()
                    }
                    .start()
        }
    }

    override fun mediaPrepared() = exoPlayerHandler.playbackPrepares()

    override fun mediaStarted() = exoPlayerHandler.playbackStarts()

    override fun mediaLooped() = exoPlayerHandler.playbackLoops()

    override fun mediaStopped() = exoPlayerHandler.playbackStops()

    override fun mediaFailed() = exoPlayerHandler.playbackFails()

    /**
     * The player is bound to playerView before preparing. The cast expects the clip's video to be
     * a UriMedia and throws ClassCastException otherwise.
     */
    override fun prepareMedia(media: ClipContent) = exoPlayerHandler.run {
        initialize(playerView)
        prepare(media.clip.video as UriMedia)
    }

    override fun playMedia() = exoPlayerHandler.play()

    /**
     * Stopping releases the player instead of pausing it.
     */
    override fun stopMedia() = exoPlayerHandler.release()

    override fun likeToggles() = likeImageButton.clicks()

    /**
     * isSelected and the tint are set together, so the button state and its color always match.
     */
    override fun showLiked() {
        likeImageButton.isSelected = true
        likeImageButton.setColorFilter(colorAccent)
    }

    override fun showNotLiked() {
        likeImageButton.isSelected = false
        likeImageButton.setColorFilter(colorTextPrimary)
    }

    override fun showPlayCount(playCount: Long) = viewsTextView.setText(playCount.asHumanReadable())

    override fun showSendCount(sendCount: Long) = sendsTextView.setText(sendCount.asHumanReadable())

    override fun showLikeCount(likeCount: Long) = likesTextView.setText(likeCount.asHumanReadable())

}
