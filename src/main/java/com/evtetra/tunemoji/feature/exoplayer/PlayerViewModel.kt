/*
 * Keeps playback state for one clip at a time. setClip cancels any earlier download, then launches
 * a coroutine that fetches the clip's video file and publishes its media URI. While that runs, the
 * clip's id is published as loading. Player callbacks for start, loop and stop update the playing
 * clip id and send ClipPlayed events. Volume toggles between muted and full.
 */
package com.evtetra.tunemoji.feature.exoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipPlayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.services.ClipDownloadService
import com.evtetra.tunemoji.data.services.provideClipDownloadService
import com.evtetra.tunemoji.feature.ScopedViewModel
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.getMediaUri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerViewModel : ScopedViewModel() {
    private val volumeLiveData by lazy { MutableLiveData<Float>().apply { value = 1f } }
    private val analytics: Analytics by lazy { provideAnalytics() }
    private val clipDownloadService: ClipDownloadService by lazy { provideClipDownloadService() }

    private val mediaUriLiveData by lazy { MutableLiveData<String>() }
    private val playingClipIdLiveData by lazy { MutableLiveData<String>() }
    private val loadingLiveData by lazy { MutableLiveData<String>() }

    private var clipId: String? = null
    private var currentJob: Job? = null

    fun setClip(clip: Clip?) {
        // Binding the same clip id again, including null after null, does nothing, so repeated
        // binds don't restart the download.
        if (clipId == clip?.clipId) return

        clipId = clip?.clipId
        currentJob?.cancel()
        // Clearing the URI first stops observers from playing the previous clip's media while the
        // new one loads.
        mediaUriLiveData.value = null

        if (clip != null) {
            loadingLiveData.value = clip.clipId

            currentJob = launch {
                try {
                    mediaUriLiveData.value = clipDownloadService.getFileVideo(clip).getMediaUri()
                } catch (exception: CancellationException) {
                    // Cancellation is rethrown so the generic catch below doesn't report it as a
                    // non-fatal error.
                    throw exception
                } catch (exception: Exception) {
                    analytics.sendNonFatalError(exception)
                } finally {
                    // Only the job that is still current clears the loading state. A cancelled
                    // job's finally block must not reset state that now belongs to a newer clip's
                    // job.
                    if (currentJob === coroutineContext[Job]) {
                        currentJob = null
                        loadingLiveData.value = null
                    }
                }
            }
        }
    }

    fun toggleVolume() {
        // Any value other than exactly 0f, such as 0.5f, becomes 0f.
        volumeLiveData.value = if (volumeLiveData.value == 0f) 1f else 0f
    }

    val volume: LiveData<Float>
        get() = volumeLiveData

    val mediaUri: LiveData<String>
        get() = mediaUriLiveData

    val playingClipId: LiveData<String>
        get() = playingClipIdLiveData

    val loadingClipId: LiveData<String>
        get() = loadingLiveData

    fun onStartedPlaying() {
        playingClipIdLiveData.value = clipId
        // A start counts as loop 0. onLooped passes the player's own count.
        clipId?.let { analytics.sendEvent(ClipPlayed(it, 0)) }
    }

    fun onLooped(loopCount: Int) {
        clipId?.let { analytics.sendEvent(ClipPlayed(it, loopCount)) }
    }

    fun onStopped() {
        playingClipIdLiveData.value = null
    }
}
