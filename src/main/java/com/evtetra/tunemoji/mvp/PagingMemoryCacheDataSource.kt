package com.evtetra.tunemoji.mvp

import com.jakewharton.rxrelay2.PublishRelay
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Pages of one filter, kept in memory: a new subscriber for the same filter gets the pages loaded so
 * far at once, a new filter starts again from its first page, and [getPage] appends the next page
 * for the current filter. [getNextPageFilter] turns the filter and the pages so far into the request
 * of the next page; [hasNextPage] tells from the pages so far whether another may follow.
 */
class PagingMemoryCacheDataSource<FILTER : Any, PAGE_FILTER : Any, DATA : Any>(
    private val getFilter: () -> Observable<FILTER>,
    private val getPage: (PAGE_FILTER) -> Single<DATA>,
    private val getNextPageFilter: (FILTER, List<DATA>) -> Single<PAGE_FILTER>,
    private val hasNextPage: (List<DATA>) -> Boolean,
    private val schedulers: RxSchedulers
) : PagingDataSource<DATA> {

    private val pageRequests = PublishRelay.create<Unit>()
    private var cache: Pair<FILTER, List<DATA>>? = null

    override fun data(): Observable<PagingData<out DATA>> = getFilter().distinctUntilChanged().switchMap { filter ->
        val cached = cachedPages(filter)
        val firstPages: Observable<PagingData<out DATA>> =
            if (cached.isNotEmpty()) Observable.just(allPages(cached))
            else loadNextPage(filter).map { allPages(it) }.toObservable()
        firstPages.concatWith(pageRequests.concatMapSingle { loadNextPage(filter).map { nextPages(it) } })
    }

    override fun getPage() = pageRequests.accept(Unit)

    override fun invalidate() {
        synchronized(this) { cache = null }
    }

    private fun cachedPages(filter: FILTER): List<DATA> =
        synchronized(this) { cache?.takeIf { it.first == filter }?.second } ?: emptyList()

    private fun loadNextPage(filter: FILTER): Single<List<DATA>> = Single.defer {
        val pages = cachedPages(filter)
        getNextPageFilter(filter, pages)
            .flatMap { getPage(it) }
            .map { pages.plusElement(it) }
            .doOnSuccess { synchronized(this) { cache = filter to it } }
    }.subscribeOn(schedulers.io)

    private fun allPages(pages: List<DATA>): PagingData<out DATA> =
        if (hasNextPage(pages)) SoFarAllPagingData(pages) else AllPagingData(pages)

    private fun nextPages(pages: List<DATA>): PagingData<out DATA> =
        if (hasNextPage(pages)) NextPagePagingData(pages) else LastPagePagingData(pages)
}
