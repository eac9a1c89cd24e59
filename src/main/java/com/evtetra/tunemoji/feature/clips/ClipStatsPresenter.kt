/*
 * Shows a clip's play, send and like counts. It first uses the stats stored on the clip, then
 * replaces them with freshly fetched stats, fetched on the io scheduler and delivered on main.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.ClipStats
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers

import io.reactivex.Single

class ClipStatsPresenter(
    private val clip: Clip,
    private val getClipStats: (ClipId) -> Single<ClipStats>,
    private val schedulers: RxSchedulers
) : Presenter<ClipStatsPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // The stored counts are shown immediately, so the view has values while the fetch runs.
        view.showPlayCount(clip.clipStats.viewCount.toLong())
        view.showSendCount(clip.clipStats.sendCount.toLong())
        view.showLikeCount(clip.clipStats.likeCount.toLong())

        // A new fetch starts on every attach, so each re-attach shows the stored counts first and
        // then fresh ones again.
        val clipStats = getClipStats(ClipId(clip.clipId))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)

        // On error the counts from the clip itself stay shown
        subscribeUntilDetached(clipStats,
            {
                view.showPlayCount(it.viewCount.toLong())
                view.showSendCount(it.sendCount.toLong())
                view.showLikeCount(it.likeCount.toLong())
            },
            {})
    }

    interface View : Presenter.View {
        fun showLikeCount(likeCount: Long)

        fun showPlayCount(playCount: Long)

        fun showSendCount(sendCount: Long)
    }
}
