/*
 * Connects paged audio-part search results, the view's next-page requests, the selected audio part
 * and the search query to the view, with every subscription lasting until the view detaches. Each
 * emission of paged data hides both loading indicators, then either replaces the whole list when
 * it is AllPagingData or appends one page when it is NextPagePagingData. Each new query shows
 * loading, then resets the source and requests its first page on the io scheduler. Scroll requests
 * fetch a further page only while the source reports one exists.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.datasource.PagingDataSource2
import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.LoadingView
import com.evtetra.tunemoji.feature.creator.audio.AudioPartsSource.SearchAudioPartsPageData
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.noAudioPart
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import com.evtetra.tunemoji.datasource.model.AllPagingData
import com.evtetra.tunemoji.datasource.model.NextPagePagingData

class AudioPartsPresenter(
    private val audioPartsSource: PagingDataSource2<List<AudioPart>, SearchAudioPartsPageData>,
    private val selectedAudioPartSource: DataSource<AudioPart>,
    private val audioSearchQuerySource: DataSource<Query>,
    private val schedulers: RxSchedulers
) : Presenter<AudioPartsPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // Both indicators are hidden for every emission, whether it is the full list or a single
        // page.
        audioPartsSource.data()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .doOnNext { view.hideLoading() }
            .doOnNext { view.hideLoadingNextPage() }
            .subscribeUntilDetached(
                onNext = {
                    when (it) {
                        is AllPagingData ->
                            view.showAudioParts(it.allPages.map { it.data }.flatten())
                        is NextPagePagingData ->
                            view.showAudioPartsPage(it.nextPage.data)
                    }
                },
                onError = { view.showError(it) }
            )

        // Requests are dropped while hasNextPage is false, so the next-page indicator is never
        // shown past the last page; the fetch itself runs on io.
        view.nextPageRequests()
            .filter { audioPartsSource.hasNextPage() }
            .doOnNext { view.showLoadingNextPage() }
            .observeOn(schedulers.io)
            .subscribeUntilDetached { audioPartsSource.nextPage() }

        // The noAudioPart placeholder is skipped, so centerOn only receives a real part; with no
        // scheduler set, it runs on whichever thread the source emits on.
        selectedAudioPartSource.data()
            .filter { it != noAudioPart }
            .subscribeUntilDetached { view.centerOn(it) }
        
        audioSearchQuerySource.data()
            .subscribeOn(schedulers.computation)
            .observeOn(schedulers.main)
            .doOnNext { view.showLoading() }
            .observeOn(schedulers.io)
            .subscribeUntilDetached {
                // Reset comes before nextPage because AudioPartsSource numbers each request by how
                // many pages are held, so the new query's fetch depends on this order.
                audioPartsSource.reset()
                audioPartsSource.nextPage()
            }
    }

    interface View : Presenter.View, LoadingView, ErrorView {
        fun showAudioParts(audioParts: List<AudioPart>)
        fun showAudioPartsPage(audioParts: List<AudioPart>)
        fun nextPageRequests(): Observable<Unit>
        fun centerOn(audioPart: AudioPart)
        fun showLoadingNextPage()
        fun hideLoadingNextPage()
    }
}
