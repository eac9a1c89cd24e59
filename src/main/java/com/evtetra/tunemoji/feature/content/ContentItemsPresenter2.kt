/*
 * Drives a paged list of content for a view. Refreshes and the initial load subscribe to the
 * paging source's data stream, and next-page requests call nextPage, whose results arrive through
 * that same stream. Each emitted page either replaces or extends the shown items. The first page
 * after attaching scrolls to the remembered content, and focus changes keep that content current
 * while also requesting playback of focused clips.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.RxSchedulers
import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.datasource.Paging
import com.evtetra.tunemoji.datasource.model.AllSimplePagingData
import com.evtetra.tunemoji.datasource.model.NextPageSimplePagingData
import com.evtetra.tunemoji.datasource.model.SimplePagingData
import com.evtetra.tunemoji.events.ClipPlayRequested
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.EmptyView
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.LoadingView
import com.evtetra.tunemoji.feature.RefreshableView
import com.evtetra.tunemoji.feature.handleError
import com.evtetra.tunemoji.feature.updateEmptyState
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.Content
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable
import io.reactivex.Single

class ContentItemsPresenter2<PAGING_DATA_SOURCE>(
        private var content: Content?,
        private val pagingContentItemsSource: PAGING_DATA_SOURCE,
        private val eventBus: EventBus,
        private val schedulers: RxSchedulers
) : Presenter<ContentItemsPresenter2.View>() where PAGING_DATA_SOURCE : DataSource<SimplePagingData<List<Content>>>, PAGING_DATA_SOURCE : Paging {

    /**
     * Reset on detach so that each new attachment scrolls back to the remembered content once.
     */
    private var positionHasBeenShown = false

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        view.showLoading()

        // Only real refreshes reset the source, because startWith adds the initial load after
        // doOnNext. switchMap drops the previous data subscription on each refresh.
        view.refreshes()
                .doOnNext { pagingContentItemsSource.reset() }
                .startWith(Unit)
                .observeOn(schedulers.io)
                .switchMap { loadPagesAndHandleErrors(view) }
                .observeOn(schedulers.main)
                .doOnNext { view.hideLoading() }
                .doOnNext { view.hideLoadingNextPage() }
                .subscribeUntilDetached { dataPage ->
                    showOrAddContentItems(view, dataPage)
                    // Runs after the items are set, so the position lookup searches the page just
                    // shown.
                    showPositionIfNecessary(view, dataPage)
                }

        // Pages past the last are ignored. nextPage only triggers loading, and the resulting page
        // is delivered by the data subscription above, which also hides the next-page indicator.
        view.nextPageRequests()
                .filter { pagingContentItemsSource.hasNextPage() }
                .doOnNext {
                    view.showLoadingNextPage()
                }
                .observeOn(schedulers.io)
                .subscribeUntilDetached { pagingContentItemsSource.nextPage() }

        // Storing every distinct focus means the position restored after reattaching is the last
        // focused item. Only clip content requests playback.
        view.contentItemFocuses()
                .distinctUntilChanged()
                .doOnNext { content = it }
                .ofType(ClipContent::class.java)
                .map { it.clip }
                .subscribeUntilDetached { clip ->
                    eventBus.send(ClipPlayRequested(clip))
                }
    }

    /**
     * The block passed to handleError hides both loading indicators.
     */
    private fun loadPagesAndHandleErrors(view: View) =
            pagingContentItemsSource.data()
                    .handleError(view, schedulers){
                        view.hideLoading()
                        view.hideLoadingNextPage()
                    }

    override fun onViewDetached(view: View) {
        super.onViewDetached(view)
        positionHasBeenShown = false
    }

    private fun showOrAddContentItems(view: View, dataPage: SimplePagingData<List<Content>>) {
        when (dataPage) {
            is AllSimplePagingData<List<Content>> -> {
                view.showContentItems(dataPage.data)
            }
            is NextPageSimplePagingData<List<Content>> -> {
                view.addContentItems(dataPage.data)
            }
        }

        // Runs for both kinds of page, passing the page's own data.
        view.updateEmptyState(dataPage.data)
    }

    private fun showPositionIfNecessary(view: View, dataPage: SimplePagingData<List<Content>>) {
        if (!positionHasBeenShown) {
            positionHasBeenShown = true

            content?.let { currentContent ->
                val index = dataPage.data.indexOfFirst { it.contentId == currentContent.contentId }

                // If the content is not in the page, indexOfFirst gives -1 and the view scrolls to
                // position 0. Once the view reports the scroll, clip content is requested to play
                // again.
                view.showPosition(Math.max(index, 0))
                        .subscribe { _ ->
                            if (currentContent is ClipContent) {
                                eventBus.send(ClipPlayRequested(currentContent.clip))
                            }
                        }
            }
        }
    }

    interface View : Presenter.View, RefreshableView, LoadingView, EmptyView, ErrorView {

        fun addContentItems(contents: List<Content>)

        fun contentItemFocuses(): Observable<Content>

        fun hideLoadingNextPage()

        fun nextPageRequests(): Observable<Unit>

        fun showContentItems(contents: List<Content>)

        fun showLoadingNextPage()

        fun showPosition(position: Int): Single<Unit>
    }
}
