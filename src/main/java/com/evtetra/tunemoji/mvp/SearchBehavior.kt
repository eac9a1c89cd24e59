/*
 * Keeps a search field view in step with a stored search input while the view is attached. Stored
 * values flow to the view, and each one toggles the clear control. Typed changes also toggle the
 * clear control. A search request writes the latest typed value, and a clear writes noSearchInput.
 * Every subscription is made in onViewAttached and ends when the view detaches.
 */
package com.evtetra.tunemoji.mvp

import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.DataCache
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.observableFunction
import com.mvcoding.mvp.writeFunction

import io.reactivex.Observable
import io.reactivex.rxkotlin.withLatestFrom

class SearchBehavior<SEARCH_INPUT, VIEW : SearchBehavior.View<SEARCH_INPUT>>(
        private val noSearchInput: SEARCH_INPUT,
        private val getSearchInput: () -> Observable<SEARCH_INPUT>,
        private val setSearchInput: (SEARCH_INPUT) -> Unit,
        private val schedulers: RxSchedulers
) : Behavior<VIEW>() {

    /**
     * Adapts a separate reader and writer into the function pair the primary constructor takes.
     */
    constructor(noSearchInput: SEARCH_INPUT,
                searchInputSource: DataSource<SEARCH_INPUT>,
                searchInputWriter: DataWriter<SEARCH_INPUT>,
                schedulers: RxSchedulers) :
            this(noSearchInput,
                    searchInputSource.observableFunction(),
                    searchInputWriter.writeFunction(),
                    schedulers)

    /**
     * One cache serves as both reader and writer, so it is cast to each role and passed twice.
     */
    constructor(noSearchInput: SEARCH_INPUT,
                searchInputCache: DataCache<SEARCH_INPUT>,
                schedulers: RxSchedulers) :
            this(noSearchInput,
                    searchInputCache as DataSource<SEARCH_INPUT>,
                    searchInputCache as DataWriter<SEARCH_INPUT>,
                    schedulers)

    override fun onViewAttached(view: VIEW) {
        super.onViewAttached(view)

        view.apply {
            // share() lets the three consumers below use one subscription to the view's typed
            // changes. Because withLatestFrom emits only after the view has produced a change,
            // stored values and search requests arriving before the first typed change are
            // dropped.
            val searchInputChanges = searchInputChanges()
                    .share()

            // Distinct on the pair of stored input and latest typed input, then keep only the stored input.
            getSearchInput()
                    .subscribeOn(schedulers.computation)
                    .withLatestFrom(searchInputChanges) { searchInput, searchInputChange -> searchInput to searchInputChange }
                    .distinctUntilChanged()
                    .map { (searchInput, _) -> searchInput }
                    .observeOn(schedulers.main)
                    .doOnNext {
                        // This runs on the main scheduler, before showSearchInput, so the clear
                        // control matches the value about to be shown.
                        showOrHideClearSearchInput(view, it)
                    }
                    .subscribeUntilDetached {
                        showSearchInput(it)
                    }

            searchInputChanges
                    .subscribeUntilDetached {
                        showOrHideClearSearchInput(view, it)
                    }

            // The value written is the latest typed text, not the stored one. For example, typing
            // "rock" and then searching writes "rock".
            searchRequests()
                    .withLatestFrom(searchInputChanges) { _, searchInput -> searchInput }
                    .observeOn(schedulers.io)
                    .subscribeUntilDetached {
                        setSearchInput(it)
                    }

            // Writing is done on the io scheduler so the store is never written from the main
            // thread.
            searchClears()
                    .observeOn(schedulers.io)
                    .subscribeUntilDetached {
                        setSearchInput(noSearchInput)
                    }
        }
    }

    /**
     * An input equal to noSearchInput hides the clear control; any other input shows it.
     */
    private fun showOrHideClearSearchInput(view: VIEW, searchInput: SEARCH_INPUT) {
        if (searchInput == noSearchInput) view.hideClearSearchInput() else view.showClearSearchInput()
    }

    interface View<SEARCH_INPUT> : Presenter.View {
        fun showSearchInput(searchInput: SEARCH_INPUT)

        fun searchInputChanges(): Observable<SEARCH_INPUT>

        fun searchRequests(): Observable<Unit>

        fun searchClears(): Observable<Unit>

        fun showClearSearchInput()

        fun hideClearSearchInput()
    }
}
