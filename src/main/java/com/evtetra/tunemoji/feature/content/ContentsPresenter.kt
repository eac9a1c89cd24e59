/*
 * Connects a view to a paging content source through three subscriptions that last until the view
 * detaches. Filter changes after the first show loading. Refreshes, plus one initial load,
 * invalidate and reload the source and turn each paging result into a full replace or an append.
 * Page requests ask the source for the next page. The ignoreNextPageRequests flag is shared by all
 * three and blocks page requests while loading or once the last page is shown.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.feature.EmptyView
import com.evtetra.tunemoji.feature.updateEmptyState
import com.evtetra.tunemoji.model.ClipsFilter
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.mvp.AllPagingData
import com.evtetra.tunemoji.mvp.LastPagePagingData
import com.evtetra.tunemoji.mvp.NextPagePagingData
import com.evtetra.tunemoji.mvp.PagingDataSource
import com.evtetra.tunemoji.mvp.PagingDataView
import com.evtetra.tunemoji.mvp.SoFarAllPagingData
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.views.ErrorView
import com.mvcoding.mvp.views.LoadingView
import com.mvcoding.mvp.views.RefreshableView
import com.mvcoding.mvp.views.showErrorAndComplete

import io.reactivex.Observable

class ContentsPresenter(
    private val contentsSource: PagingDataSource<List<Content>>,
    private val getClipsFilter: () -> Observable<ClipsFilter>,
    private val schedulers: RxSchedulers
) : Presenter<ContentsPresenter.View>() {

    interface View : Presenter.View,
        PagingDataView<List<Content>>,
        RefreshableView,
        LoadingView,
        ErrorView<Throwable>,
        EmptyView

    // Set while loading or once all pages are shown, so page requests are dropped.
    private var ignoreNextPageRequests: Boolean = false

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // The first filter value is skipped because startWith(Unit) below already starts the
        // initial load; later changes show loading, which also blocks page requests until data
        // arrives.
        subscribeUntilDetached(
            getClipsFilter()
                .skip(1)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
        ) {
            showLoading(view)
        }

        // Only real refreshes invalidate the source, since invalidate runs before startWith(Unit)
        // injects the initial trigger; switchMap drops the previous data stream, so only the
        // latest load reaches the view.
        subscribeUntilDetached(
            view.refreshes()
                .doOnNext { contentsSource.invalidate() }
                .startWith(Unit)
                .doOnNext { showLoading(view) }
                .observeOn(schedulers.io)
                .switchMap {
                    contentsSource.data()
                        .observeOn(schedulers.io)
                        .showErrorAndComplete(view, {
                            // Indicators are hidden here as well, because the doOnNext below runs
                            // only for emitted data.
                            hideLoading(view)
                            it
                        }, schedulers)
                }
                .observeOn(schedulers.main)
                .doOnNext { hideLoading(view) }
        ) {
            view.updateEmptyState(it.pages)

            // Full results replace the shown list and single pages are appended; the flag stays
            // true only once the last page is reached.
            when (it) {
                is SoFarAllPagingData -> {
                    view.showData(it.pages.flatten())
                    ignoreNextPageRequests = false
                }
                is AllPagingData -> {
                    view.showData(it.pages.flatten())
                    ignoreNextPageRequests = true
                }
                is NextPagePagingData -> {
                    view.addData(it.nextPage)
                    ignoreNextPageRequests = false
                }
                is LastPagePagingData -> {
                    view.addData(it.lastPage)
                    ignoreNextPageRequests = true
                }
            }
        }

        // Setting the flag at once drops repeated page requests until the next data emission
        // clears it.
        subscribeUntilDetached(
            view.pageRequests()
                .filter { !ignoreNextPageRequests }
                .doOnNext { ignoreNextPageRequests = true }
                .doOnNext { view.showLoadingNextPage() }
                .observeOn(schedulers.io)
        ) {
            contentsSource.getPage()
        }
    }

    override fun onViewDetached(view: View) {
        super.onViewDetached(view)
        // Reset so a reattached view starts with page requests allowed.
        ignoreNextPageRequests = false
    }

    private fun showLoading(view: View) {
        ignoreNextPageRequests = true
        view.showLoading()
    }

    /**
     * Both indicators are hidden, because the same emission can end either a full load or a
     * next-page load.
     */
    private fun hideLoading(view: View) {
        view.hideLoading()
        view.hideLoadingNextPage()
    }
}
