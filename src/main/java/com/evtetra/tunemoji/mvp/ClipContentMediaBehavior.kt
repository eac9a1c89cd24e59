/*
 * Adds thumbnail previews and play analytics on top of a MediaBehavior for one clip. The view is
 * decorated so its loop, stop and play callbacks also swap the preview and the player, and report
 * a ClipPlay plus one TagPlay per tag, all sharing one loop counter.
 */
package com.evtetra.tunemoji.mvp

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipPlay
import com.evtetra.tunemoji.analytics.TagPlay
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.StopPlayback
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Image
import com.evtetra.tunemoji.model.Size
import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

/**
 * The wrapped MediaBehavior stops playback on every StopPlayback bus event and passes errors
 * through unchanged.
 */
class ClipContentMediaBehavior<VIEW : ClipContentMediaBehavior.View>(private val clipContent: ClipContent, private val analytics: Analytics, eventBus: EventBus, schedulers: RxSchedulers) : Behavior<VIEW>(MediaBehavior(clipContent, { eventBus.events(StopPlayback::class).map { Unit } }, { it: Throwable -> it }, schedulers)) {
    // Reset to 0 on play and on stop; each loop increments it before reporting, so the first loop
    // reports 1.
    private var loopCount: Int = 0

    override fun onViewAttached(view: VIEW) {
        super.onViewAttached(view)
        view.showSize(clipContent.clip.thumbnail.dimensions.let { Size(it.width, it.height) })
    }

    // Only these three callbacks differ from the wrapped view; all other calls are delegated
    // unchanged.
    override fun decorateView(view: VIEW): VIEW = object : View by view {
        override fun mediaLooped(): Observable<Unit> = view.mediaLooped().doOnNext {
            loopCount++
            analytics.sendEvent(ClipPlay(clipContent, loopCount))
            clipContent.clip.tags.forEach {
                analytics.sendEvent(TagPlay(it, clipContent, loopCount))
            }
        }

        override fun showMediaStopped() {
            view.showMediaStopped()
            view.showPreviewImageAndHidePlayer(clipContent.clip.thumbnail)
            loopCount = 0
        }

        override fun showMediaPlaying() {
            view.showMediaPlaying()
            view.hidePreviewImageAndShowPlayer()
            loopCount = 0
            // The start of playback is reported with a loop count of 0.
            analytics.sendEvent(ClipPlay(clipContent, loopCount))
            clipContent.clip.tags.forEach {
                analytics.sendEvent(TagPlay(it, clipContent, loopCount))
            }
        }
    } as VIEW

    interface View : MediaBehavior.PassiveView<ClipContent, Throwable> {
        fun showSize(size: Size)
        fun showPreviewImageAndHidePlayer(image: Image)
        fun hidePreviewImageAndShowPlayer()
    }
}
