/*
 * Keeps one ExoPlayer in step with a wanted state (play, stop or released) and a media URI. Each
 * change to either runs invalidate(), which builds the player lazily, prepares the progressive
 * media source, sets playWhenReady, or tears everything down. The player repeats its media, and
 * each position discontinuity bumps a loop counter passed to the listener. The player, its view
 * binding, the prepared flag and the loop count form shared state that reset() clears together,
 * while volume is kept so a player created later gets it.
 */
package com.evtetra.tunemoji.feature.exoplayer

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.evtetra.tunemoji.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ExoPlayerHandler2(private val context: Context) {
    /**
     * Target state that invalidate() reconciles toward; NOT_INITIALIZED means no player should
     * exist.
     */
    enum class WantedState {
        NOT_INITIALIZED,
        PLAY,
        STOP,
    }

    // region Constructors

    constructor(view: View) : this(view.context)

    /**
     * The !! throws if the fragment has no context, for example when it is not attached.
     */
    constructor(fragment: Fragment) : this(fragment.context!!)

    // endregion

    // region Vars

    var listener: PlayerEventListener? = null
    /**
     * Starting as NOT_INITIALIZED means no player is built until play() is called.
     */
    private var wantedState = WantedState.NOT_INITIALIZED
    private var volume = 1f

    /**
     * Zero until the first discontinuity after preparation; while non-zero, READY no longer
     * reports prepared or playing.
     */
    private var loopCount = 0
    private var playerView: PlayerView? = null
    private var mediaUri: String? = null
    /**
     * True once the current mediaUri has been prepared on the current player; cleared by a URI
     * change or reset() so the next PLAY pass prepares again.
     */
    private var isMediaPrepared = false
    private var exoPlayer: SimpleExoPlayer? = null

    // endregion

    // region ExoPlayer methods

    fun setPlayerView(playerView: PlayerView?) {
        // The old view is detached first so it stops showing this player.
        this.playerView?.player = null
        playerView?.apply {
            useController = false
            // With no player yet, initializePlayerIfNecessary() attaches it to the view once
            // built.
            if (exoPlayer != null) {
                // with .apply we need to be careful to not set the field here accidentally,
                // we have to always use the exoplayer directly
                player = exoPlayer
            }
        }
        this.playerView = playerView
    }

    fun setMediaUri(mediaUri: String?) {
        // Passing the same URI again is a no-op, so playback is not re-prepared.
        if (mediaUri != this.mediaUri) {
            this.mediaUri = mediaUri
            isMediaPrepared = false
            // Under PLAY the new media is prepared at once; under STOP only the flag clears and
            // preparation waits for play().
            invalidate()
        }
    }

    fun play() {
        if (wantedState != ExoPlayerHandler2.WantedState.PLAY) {
            wantedState = ExoPlayerHandler2.WantedState.PLAY
            invalidate()
        }
    }

    fun stop() {
        if (wantedState != ExoPlayerHandler2.WantedState.STOP) {
            wantedState = ExoPlayerHandler2.WantedState.STOP
            invalidate()
        }
    }

    /**
     * Returning to NOT_INITIALIZED makes invalidate() release the player.
     */
    fun release() {
        if (wantedState != ExoPlayerHandler2.WantedState.NOT_INITIALIZED) {
            wantedState = ExoPlayerHandler2.WantedState.NOT_INITIALIZED
            invalidate()
        }
    }

    fun setVolume(volume: Float) {
        this.volume = volume
        // Without a player only the stored value changes; prepareMediaIfNecessaryAndPossible()
        // applies it later.
        exoPlayer?.volume = volume
    }

    // endregion

    // region Private stuff

    private fun invalidate() {
        when (wantedState) {
            ExoPlayerHandler2.WantedState.NOT_INITIALIZED -> reset()
            // Order matters: the player must exist before media can be prepared on it. With a null
            // URI, the player is created but nothing is prepared.
            ExoPlayerHandler2.WantedState.PLAY -> {
                initializePlayerIfNecessary()
                prepareMediaIfNecessaryAndPossible()
                if (exoPlayer?.playWhenReady == false) {
                    exoPlayer?.playWhenReady = true
                }
            }
            // STOP only pauses, keeping player and media, so a later play() resumes without
            // preparing again.
            ExoPlayerHandler2.WantedState.STOP -> exoPlayer?.playWhenReady = false
        }
    }

    private fun initializePlayerIfNecessary() {
        if (exoPlayer != null) {
            return
        }

        try {
            val exoPlayer = SimpleExoPlayer.Builder(context).build().apply {
                addListener(exoPlayerEventListener)
                // Repeating all makes the media loop, which surfaces as onPositionDiscontinuity
                // rather than an end.
                repeatMode = Player.REPEAT_MODE_ALL
            }
            playerView?.player = exoPlayer
            this.exoPlayer = exoPlayer
        } catch (exception: Exception) {
            // On a build failure, exoPlayer stays null and the listener gets the exception.
            reset()
            listener?.onMediaFailed(exception)
        }
    }

    private fun reset() {
        isMediaPrepared = false
        loopCount = 0
        // The view is detached before the player is released.
        playerView?.player = null
        exoPlayer?.release()
        exoPlayer = null
    }

    private fun prepareMediaIfNecessaryAndPossible() {
        val exoPlayer = exoPlayer
        val mediaUri = mediaUri
        if (isMediaPrepared || mediaUri == null || exoPlayer == null) {
            return
        }

        val uri = Uri.parse(mediaUri)
        val userAgent = Util.getUserAgent(context, context.resources.getString(R.string.app_name))
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        exoPlayer.prepare(mediaSource)
        exoPlayer.volume = volume
        isMediaPrepared = true
        // Zeroing the count lets the first READY after this preparation report prepared or
        // playing.
        loopCount = 0
    }

    private val exoPlayerEventListener = object : Player.EventListener {
        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) = Unit

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) = Unit

        override fun onLoadingChanged(isLoading: Boolean) = Unit

        override fun onRepeatModeChanged(repeatMode: Int) = Unit

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = Unit

        override fun onSeekProcessed() = Unit

        // Every discontinuity is counted whatever its reason; after the third one the listener
        // receives 3.
        override fun onPositionDiscontinuity(reason: Int) {
            // The loop is counted even when no listener is attached
            val count = ++loopCount
            listener?.onMediaLooped(
                count
            )
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            listener?.onMediaFailed(
                error ?: RuntimeException("ExoPlayer error.")
            )
            // Clears the player and prepared flag but leaves wantedState unchanged.
            reset()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> Unit
                Player.STATE_BUFFERING -> Unit
                Player.STATE_READY -> {
                    // Example: after one loop, a READY with loopCount 1 sends nothing.
                    if (loopCount == 0) {
                        if (playWhenReady) {
                            listener?.onMediaPlaying()
                        } else {
                            listener?.onMediaPrepared()
                        }
                    }
                }
                Player.STATE_ENDED -> {
                    listener?.onMediaStopped()
                }
            }
        }
    }

    // endregion

    // region Listener

    interface PlayerEventListener {
        /**
         * Empty default bodies let an implementer override only the events it needs.
         */
        fun onMediaPrepared() {}
        fun onMediaPlaying() {}
        fun onMediaStopped() {}
        fun onMediaLooped(loopCount: Int) {}
        fun onMediaFailed(throwable: Throwable) {}
    }

    // endregion
}
