/*
 * Shows a vertical, snapping feed of clips and plays only the focused one through a single
 * ExoPlayerHandler2. Scroll events reach FocusClipFinder, which calls back with a clip id and
 * position; the id goes to ClipsViewModel, and its focusedClip LiveData then fills the author,
 * caption and counter overlay and passes the clip to PlayerViewModel. PlayerViewModel's mediaUri,
 * volume, playingClipId and loadingClipId then drive the player and the visible ClipView rows.
 * Player state follows the fragment: play on resume, stop on pause, release on destroy.
 */
package com.evtetra.tunemoji.destinations.clips

import android.graphics.Color
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.LoginDestination
import com.evtetra.tunemoji.destinations.clip.LikeViewModel
import com.evtetra.tunemoji.destinations.clip.send.sendDialogFragment
import com.evtetra.tunemoji.destinations.main.MainFragmentDirections
import com.evtetra.tunemoji.destinations.user.NewUserPhotoView
import com.evtetra.tunemoji.extension.asHumanReadable
import com.evtetra.tunemoji.extension.asHumanReadableFull
import com.evtetra.tunemoji.extension.children
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.extension.retrySnackbar
import com.evtetra.tunemoji.feature.exoplayer.ExoPlayerHandler2
import com.evtetra.tunemoji.feature.exoplayer.PlayerViewModel
import com.evtetra.tunemoji.model.Clip
import com.google.android.material.button.MaterialButton

class ClipsFragment : Fragment() {
    /**
     * Scoped to the activity (activity!!), so this PlayerViewModel is shared with anything else in
     * the same activity; the other two view models are scoped to this fragment. Reading it before
     * the fragment is attached throws.
     */
    private val playerViewModel: PlayerViewModel by lazy { return@lazy ViewModelProviders.of(activity!!).get(PlayerViewModel::class.java) }
    private val likeViewModel: LikeViewModel by lazy { return@lazy ViewModelProviders.of(this).get(LikeViewModel::class.java) }
    private val clipsViewModel: ClipsViewModel by lazy { return@lazy ViewModelProviders.of(this).get(ClipsViewModel::class.java) }

    /**
     * Also registered as the RecyclerView's scroll listener in onViewCreated; its two callbacks
     * feed the view model and the snap helper.
     */
    private val focusClipFinder: FocusClipFinder by lazy { return@lazy FocusClipFinder(::onFocusClipChanged, ::onFocusReferenceChanged) }
    private val adapter: ClipsAdapter by lazy { return@lazy ClipsAdapter(::onClipTapped) }
    private val betterPagerSnapHelper: BetterPagerSnapHelper by lazy { return@lazy BetterPagerSnapHelper() }
    /**
     * Forwards player events into PlayerViewModel, so its LiveData reports what the player is
     * really doing rather than what was requested.
     */
    private val exoPlayerListener: ExoPlayerHandler2.PlayerEventListener by lazy {
        return@lazy object: ExoPlayerHandler2.PlayerEventListener {
            override fun onMediaLooped(loopCount: Int) {
                playerViewModel.onLooped(loopCount)
            }

            override fun onMediaPlaying() {
                playerViewModel.onStartedPlaying()

                // Haptic feedback is fired on the list each time playback starts.
                val recyclerView = this@ClipsFragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)

                recyclerView
                        .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }

            override fun onMediaStopped() {
                // The interface has its own onMediaStopped body, and it still runs before the view
                // model is told.
                super.onMediaStopped()

                playerViewModel.onStopped()
            }
        }
    }
    private val exoPlayerHandler: ExoPlayerHandler2 by lazy { return@lazy ExoPlayerHandler2(this) }

    /**
     * True at first and after every feed switch; the first submitList callback afterwards clears
     * it, so later page loads do not jump the list back to the top.
     */
    private var shouldScrollToTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before the first play(), which comes from onResume, so no early player event
        // is lost.
        exoPlayerHandler.listener = exoPlayerListener

        // These two use the fragment as owner, unlike the observers in onCreateView, so they are
        // not removed when the view is destroyed.
        clipsViewModel.clipsType.observe(this, Observer { onClipsTypeChanged(it) })
        clipsViewModel.items.observe(this, Observer(::onClipsChanged))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // LiveData delivers only once the owner is STARTED, which happens after the view returned
        // below exists, so view!! inside these observers runs after inflation.
        clipsViewModel.refreshLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            val swipeRefreshLayout = this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout.isRefreshing = loadingState.isLoading
        })

        clipsViewModel.error.observe(viewLifecycleOwner, Observer { error: Error? ->
            if (error != null) {
                val constraintLayout = this.view!!.findViewById<ConstraintLayout>(R.id.clipsContainer)

                // The failed Error is handed back to retry, so the view model gets the error that
                // led to this snackbar.
                constraintLayout.retrySnackbar(R.string.error_network) {
                    clipsViewModel.retry(error)
                }
            }
        })

        clipsViewModel.focusedClip.observe(viewLifecycleOwner, Observer(::onFocusedClipChanged))

        clipsViewModel
                .toggleVolumeEvent
                .observe(viewLifecycleOwner, Observer {
                    // The toggle runs only when getContentIfNotHandled returns non-null.
                    it?.getContentIfNotHandled()?.let { playerViewModel.toggleVolume() }
                })

        clipsViewModel
                .scrollToClipEvent
                .observe(viewLifecycleOwner, Observer {
                    it?.getContentIfNotHandled()?.let(::scrollToClip)
                })

        playerViewModel.mediaUri.observe(viewLifecycleOwner, Observer(::onReceivedMediaUri))
        playerViewModel.volume.observe(viewLifecycleOwner, Observer { onVolumeChanged(it) })
        playerViewModel.playingClipId.observe(viewLifecycleOwner, Observer(::onPlayingClipChanged))
        playerViewModel.loadingClipId.observe(viewLifecycleOwner, Observer(::onLoadingClipChanged))

        likeViewModel
                .showLoginEvent
                .observe(viewLifecycleOwner, Observer {
                    // Opens login with LoginDestination.CLOSE when the like view model asks for
                    // it.
                    it?.getContentIfNotHandled()?.let { findNavController().navigate(MainFragmentDirections.showLoginAction(LoginDestination.CLOSE)) }
                })

        return inflater.inflate(R.layout.clips_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Decorations are drawn in the order added: spacing, centring, then the black shadow.
        recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.grid_1x)))
        recyclerView.addItemDecoration(CenterItemsDecoration())
        recyclerView.addItemDecoration(ShadowItemDecoration(Color.BLACK))
        recyclerView.addOnScrollListener(focusClipFinder)

        // Attached after the scroll listener; its snapPosition and referencePosition are set later
        // by the FocusClipFinder callbacks.
        betterPagerSnapHelper.attachToRecyclerView(recyclerView)

        val featuredContentsButton = this.view!!.findViewById<MaterialButton>(R.id.featuredContentsButton)
        featuredContentsButton.setOnClickListener { clipsViewModel.showFeaturedClips() }

        val followingContentsButton = this.view!!.findViewById<MaterialButton>(R.id.followingContentsButton)
        followingContentsButton.setOnClickListener { clipsViewModel.showFolloweesClips() }

        val searchButton = this.view!!.findViewById<ImageButton>(R.id.searchButton)
        searchButton.setOnClickListener { findNavController().navigate(MainFragmentDirections.showSearchAction()) }

        val swipeRefreshLayout = this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { clipsViewModel.refresh() }
    }

    override fun onResume() {
        super.onResume()

        exoPlayerHandler.play()
    }

    override fun onPause() {
        super.onPause()

        // Stopping on pause and playing again on resume keeps the player idle while another screen
        // covers this one.
        exoPlayerHandler.stop()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Release happens only in onDestroy, so one player serves every view this fragment
        // creates.
        exoPlayerHandler.release()
    }

    /**
     * A feed switch forgets the old focus: the finder is reset and a null focused id empties the
     * overlay and clears the player's clip until the new list arrives.
     */
    private fun onClipsTypeChanged(clipsType: ClipsViewModel.ClipsType) {
        shouldScrollToTop = true

        focusClipFinder.reset()
        clipsViewModel.setFocusedClipId(null)

        when (clipsType) {
            ClipsViewModel.ClipsType.FEATURED -> {

                val featuredContentsButton = this.view!!.findViewById<MaterialButton>(R.id.featuredContentsButton)
                // The theme colour is always resolved through the featured button; in each branch
                // only the attribute changes, primary for the chosen feed and secondary for the
                // other.
                featuredContentsButton.setTextColor(view!!.findViewById<MaterialButton>(R.id.featuredContentsButton).getColorFromTheme(android.R.attr.textColorPrimary))

                val followingContentsButton = this.view!!.findViewById<MaterialButton>(R.id.followingContentsButton)
                followingContentsButton.setTextColor(view!!.findViewById<MaterialButton>(R.id.featuredContentsButton).getColorFromTheme(android.R.attr.textColorSecondary))
            }

            ClipsViewModel.ClipsType.FOLLOWEES -> {

                val featuredContentsButton = this.view!!.findViewById<MaterialButton>(R.id.featuredContentsButton)
                featuredContentsButton.setTextColor(view!!.findViewById<MaterialButton>(R.id.featuredContentsButton).getColorFromTheme(android.R.attr.textColorSecondary))

                val followingContentsButton = this.view!!.findViewById<MaterialButton>(R.id.followingContentsButton)
                followingContentsButton.setTextColor(view!!.findViewById<MaterialButton>(R.id.featuredContentsButton).getColorFromTheme(android.R.attr.textColorPrimary))
            }
        }
    }

    /**
     * The callback runs after the adapter has applied the new list, so scrolling and the focus
     * check see the new rows.
     */
    private fun onClipsChanged(clips: PagedList<Clip>?) {
        adapter.submitList(clips) {
            // The diff can finish after the view is gone (a screen opened over Main meanwhile).
            if (view == null) return@submitList
            if (shouldScrollToTop) {
                shouldScrollToTop = false

                val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)

                recyclerView.scrollToPosition(0)
            }

            // Changing the list fires no scroll event, so focus is worked out again here;
            // otherwise a new first page would play nothing until the user scrolls.
            focusClipFinder.updateFocusPosition(this.view!!.findViewById<RecyclerView>(R.id.recyclerView))
        }
    }

    /**
     * Every listener is bound again on each call so that it holds the current clip; with a null
     * clip the texts fall back to "" or "-", and the taps do nothing.
     */
    private fun onFocusedClipChanged(clip: Clip?) {
        playerViewModel.setClip(clip)

        val playerContainer = this.view!!.findViewById<NewUserPhotoView>(R.id.newUserPhotoView)
        playerContainer.setUser(clip?.author)

        this.view!!.findViewById<NewUserPhotoView>(R.id.newUserPhotoView).setOnClickListener { if (clip != null) findNavController().navigate(MainFragmentDirections.showProfile(clip.authorUserId)) }

        this.view!!.findViewById<TextView>(R.id.usernameTextView).text = clip?.authorUsername ?: ""
        this.view!!.findViewById<TextView>(R.id.usernameTextView).setOnClickListener { if (clip != null) findNavController().navigate(MainFragmentDirections.showProfile(clip.authorUserId)) }

        this.view!!.findViewById<TextView>(R.id.captionTextView).text = clip?.caption ?: ""
        // For example, a null likeCount shows "-" rather than "0".
        this.view!!.findViewById<TextView>(R.id.likesTextView).text = clip?.likeCount?.asHumanReadable() ?: "-"
        this.view!!.findViewById<TextView>(R.id.commentsTextView).text = clip?.commentCount?.asHumanReadable() ?: "-"
        this.view!!.findViewById<TextView>(R.id.sendsTextView).text = clip?.sendCount?.asHumanReadable() ?: "-"
        this.view!!.findViewById<TextView>(R.id.viewsTextView).text = clip?.clipStats?.let { getString(R.string.x_views, it.viewCount.asHumanReadableFull()) } ?: "-"

        // A null authorVerified counts as false and hides the badge.
        this.view!!.findViewById<ImageView>(R.id.verifiedImageView).visibility = if (clip?.authorVerified ?: false) View.VISIBLE else View.GONE

        this.view!!.findViewById<ImageButton>(R.id.sendButton).setOnClickListener { if (clip != null) sendDialogFragment(clip).show(childFragmentManager, "send") }

        this.view!!.findViewById<ImageButton>(R.id.commentButton).setOnClickListener {
            if (clip != null) findNavController().navigate(MainFragmentDirections.showComments(clip.clipId))
        }

        this.view!!.findViewById<ImageButton>(R.id.likeButton).setOnClickListener {
            if (clip != null) likeViewModel.toggleLike(clip.clipId)
        }

        this.view!!.findViewById<ImageButton>(R.id.likeButton).isSelected = clip?.liked ?: false
    }

    /**
     * Every attached row is set to stopped at once; the row for the new focus is marked playing
     * only later, when playingClipId reports it. Each child is cast to ClipView, so the list must
     * hold nothing else.
     */
    private fun onFocusClipChanged(clipId: String?, position: Int) {
        children(this.view!!.findViewById<RecyclerView>(R.id.recyclerView)).forEach {
            (it as ClipView).showStopped()
        }

        // The snap helper is told the new position so the next fling settles on the focused clip.
        betterPagerSnapHelper.snapPosition = position

        clipsViewModel.setFocusedClipId(clipId)
    }

    private fun onFocusReferenceChanged(referencePosition: Int?) {
        betterPagerSnapHelper.referencePosition = referencePosition
    }

    private fun onVolumeChanged(volume: Float) {
        exoPlayerHandler.setVolume(volume)

        // Only an exact 0f counts as muted.
        val muted = volume == 0f

        (this.view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? ClipsAdapter)?.isMuted = muted

        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)

        children(recyclerView).forEach { if (it is ClipView) { it.setMuted(muted) }}
    }

    /**
     * A null URI both clears the media and stops the player, so a feed with no focused clip stays
     * silent.
     */
    private fun onReceivedMediaUri(mediaUri: String?) {
        if (mediaUri != null) {
            exoPlayerHandler.setMediaUri(mediaUri)
            exoPlayerHandler.play()
        } else {
            exoPlayerHandler.setMediaUri(null)
            exoPlayerHandler.stop()
        }
    }

    private fun onPlayingClipChanged(clipId: String?) {
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)

        // Posting delays the loop until the current work on the main thread ends, so rows laid out
        // in that pass are included.
        recyclerView.post {
            children(recyclerView).forEach {
                val clipView = it as ClipView

                if (clipView.clip.clipId == clipId) {
                    // The player's surface moves to the matching row's player view, so one player
                    // can render into whichever row is playing.
                    exoPlayerHandler.setPlayerView(clipView.getPlayerView())
                    clipView.showPlaying()
                } else {
                    clipView.showStopped()
                }
            }
        }
    }

    private fun onLoadingClipChanged(clipId: String?) {
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)

        // Same deferred sweep as for the playing clip, but it shows the loading indicator on one
        // row and hides it on the rest.
        recyclerView.post {
            children(recyclerView).forEach {
                val clipView = it as ClipView

                if (clipView.clip.clipId == clipId) {
                    clipView.showLoading()
                } else {
                    clipView.hideLoading()
                }
            }
        }
    }

    /**
     * Taps go straight to the view model, which may answer with a volume toggle or a
     * scrollToClipEvent.
     */
    private fun onClipTapped(clipId: String) {
        clipsViewModel.clipTapped(clipId)
    }

    /**
     * Scrolls by the distance between the two rows' centres. For example, a from-row with top 100
     * and height 600 has centre 400, and a to-row with top 720 and height 600 has centre 1020, so
     * the list scrolls by 620. If either row is not attached, nothing moves.
     */
    private fun scrollToClip(scrollToClip: ClipsViewModel.ScrollToClip) {
        val firstView = children(this.view!!.findViewById<RecyclerView>(R.id.recyclerView))
                .firstOrNull { (it as ClipView).clip.clipId == scrollToClip.fromClipId }

        val secondView = children(this.view!!.findViewById<RecyclerView>(R.id.recyclerView))
                .firstOrNull { (it as ClipView).clip.clipId == scrollToClip.toClipId }

        if (firstView != null && secondView != null) {
            val toCenterY = secondView.top + secondView.measuredHeight / 2
            val fromCenterY = firstView.top + firstView.measuredHeight / 2

            this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                    .smoothScrollBy(0, toCenterY - fromCenterY)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ClipsFragment = ClipsFragment()
    }
}
