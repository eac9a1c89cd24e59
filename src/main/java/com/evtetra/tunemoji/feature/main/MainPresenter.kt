/*
 * Connects three selection caches to the main view for as long as it is attached. Each cache's
 * stream is read on the io scheduler and delivered on main, where it becomes a flag telling the
 * view whether a back press should clear that item. In the other direction, each clear event from
 * the view is moved to io and written to its cache as the matching empty value (noQuery,
 * noImageTag, noClipContent). All six streams are registered through subscribeUntilDetached, so
 * they are tied to the attach and detach cycle.
 */
package com.evtetra.tunemoji.feature.main

import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noClipContent
import com.evtetra.tunemoji.model.noImageTag
import com.evtetra.tunemoji.model.noQuery
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable

class MainPresenter(
        private val queryCache: DataCache<Query>,
        private val selectedImageTagCache: DataCache<ImageTag>,
        private val selectedClipContentCache: DataCache<ClipContent>,
        private val schedulers: RxSchedulers)
    : Presenter<MainPresenter.View>() {

    interface View : Presenter.View {
        fun setShouldClearQueryOnBack(shouldClearQuery: Boolean)
        fun setShouldClearSelectedImageTagOnBack(clearSelectedImageTagOnBack: Boolean)
        fun setShouldClearSelectedClipContent(clearSelectedClipContent: Boolean)
        fun queryClears(): Observable<Unit>
        fun selectedImageTagClears(): Observable<Unit>
        fun selectedClipContentClears(): Observable<Unit>
    }

    /**
     * Calls the superclass first, then registers every subscription against the view passed in.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // The query flag follows isNotEmpty of each emitted query, so the back press only clears a
        // query when there is something to clear.
        subscribeUntilDetached(queryCache
                .data()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
        ) { view.setShouldClearQueryOnBack(it.isNotEmpty()) }

        subscribeUntilDetached(selectedImageTagCache
                .data()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
        ) { view.setShouldClearSelectedImageTagOnBack(it.isNotEmpty()) }

        // Clip content is checked by inequality with the noClipContent value rather than by
        // isNotEmpty, so any value other than that empty one turns the flag on.
        subscribeUntilDetached(selectedClipContentCache
                .data()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
        ) { view.setShouldClearSelectedClipContent(it != noClipContent) }

        // observeOn moves each cache write onto the io scheduler, away from the thread the view
        // emits its clear events on.
        subscribeUntilDetached(view.queryClears()
                .observeOn(schedulers.io)
        ) { queryCache.write(noQuery) }

        subscribeUntilDetached(view.selectedImageTagClears()
                .observeOn(schedulers.io)
        ) { selectedImageTagCache.write(noImageTag) }

        subscribeUntilDetached(view.selectedClipContentClears()
                .observeOn(schedulers.io)
        ) { selectedClipContentCache.write(noClipContent) }
    }
}
