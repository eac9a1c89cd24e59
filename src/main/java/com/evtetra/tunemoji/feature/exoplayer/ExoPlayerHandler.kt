/*
 * Wraps one SimpleExoPlayer that loops a single media URI and republishes its state changes as Rx
 * streams. Call initialize first, then prepare, then play. Every control method does nothing while
 * the player is null, that is, before initialize succeeds or after release. The listener maps
 * player callbacks onto five relays that callers observe, and release tears the player down so
 * initialize can build a fresh one.
 */
package com.evtetra.tunemoji.feature.exoplayer

import android.content.Context
import android.net.Uri
import android.view.View
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.model.UriMedia
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class ExoPlayerHandler(private val context: Context) {
    constructor(view: View) : this(view.context)

    private var exoPlayer: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * Publish relays do not replay, so subscribers only see events after they subscribe. Relays
     * never terminate, so a reported error does not end any stream.
     */
    private val playbackPreparesRelay: PublishRelay<Unit> by lazy { PublishRelay.create<Unit>() }
    private val playbackStartsRelay: PublishRelay<Unit> by lazy { PublishRelay.create<Unit>() }
    private val playbackStopsRelay: PublishRelay<Unit> by lazy { PublishRelay.create<Unit>() }
    private val playbackLoopsRelay: PublishRelay<Unit> by lazy { PublishRelay.create<Unit>() }
    private val playbackFailsRelay: PublishRelay<Throwable> by lazy { PublishRelay.create<Throwable>() }
    /**
     * Kept apart from the player so that a value set before initialize, or before a new source, is
     * reapplied in prepare.
     */
    private var volume = 1f

    private val exoPlayerEventListener = object : Player.EventListener {
        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onSeekProcessed() {
        }

        // Fires on any discontinuity reported by the player. With REPEAT_MODE_ALL, this includes
        // each wrap back to the start.
        override fun onPositionDiscontinuity(reason: Int) {
            playbackLoopsRelay.accept(Unit)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            playbackFailsRelay.accept(error ?: RuntimeException("ExoPlayer error."))
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // This is called when either playWhenReady or the state changes. After prepare, play()
            // yields a start and stop() yields a prepare, both while READY.
            when (playbackState) {
                Player.STATE_READY -> {
                    when (playWhenReady) {
                        true -> playbackStartsRelay.accept(Unit)
                        false -> playbackPreparesRelay.accept(Unit)
                    }
                }
                Player.STATE_ENDED -> playbackStopsRelay.accept(Unit)
            }
        }
    }

    fun initialize(simpleExoPlayerView: PlayerView? = null) {
        // A repeated call keeps the existing player and ignores the new view.
        if (exoPlayer != null) return

        this.playerView = simpleExoPlayerView
        try {
            val trackSelector = DefaultTrackSelector()
            val newPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()

            newPlayer.addListener(exoPlayerEventListener)
            // The single source restarts when it reaches its end instead of stopping.
            newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)

            simpleExoPlayerView?.player = newPlayer
            // Hides the built-in controls; playback is driven only through this class.
            simpleExoPlayerView?.useController = false
            exoPlayer = newPlayer
        } catch (e: Exception) {
            // On failure exoPlayer stays null, so the later calls are no-ops.
            playbackFailsRelay.accept(e)
        }
    }

    fun release() {
        // Emitted even when no player exists.
        playbackStopsRelay.accept(Unit)
        // The view is detached before the player is released, so it holds no released player.
        playerView?.player = null
        playerView = null
        exoPlayer?.release()
        exoPlayer = null
    }

    fun prepare(uriMedia: UriMedia) {
        val uri = Uri.parse(uriMedia.uri)
        // The user agent combines the app name resource with device details and is passed to the
        // data source factory for network URIs.
        val userAgent = Util.getUserAgent(context, context.resources.getString(R.string.app_name))
        val defaultDataSourceFactory = DefaultDataSourceFactory(context, userAgent)

        val mediaSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory)
            .createMediaSource(uri)
        // Replaces any previously prepared source. Playback waits for playWhenReady.
        exoPlayer?.prepare(mediaSource)
        // Reapplies the stored volume. For example, setVolume(0.5f) called before initialize takes
        // effect here.
        exoPlayer?.volume = volume
    }

    fun play() {
        exoPlayer?.playWhenReady = true
    }

    fun stop() {
        exoPlayer?.playWhenReady = false
    }

    fun seekTo(positionMs: Long) {
        exoPlayer?.seekTo(positionMs)
    }

    fun setVolume(volume: Float) {
        this.volume = volume
        exoPlayer?.volume = volume
    }

    /**
     * Exposed as Observable so callers can subscribe but not emit.
     */
    fun playbackPrepares(): Observable<Unit> = playbackPreparesRelay
    fun playbackStarts(): Observable<Unit> = playbackStartsRelay
    fun playbackStops(): Observable<Unit> = playbackStopsRelay
    fun playbackLoops(): Observable<Unit> = playbackLoopsRelay
    fun playbackFails(): Observable<Throwable> = playbackFailsRelay
}
