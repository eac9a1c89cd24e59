package com.evtetra.tunemoji.datasource

import com.evtetra.tunemoji.datasource.model.AllPagingData
import com.evtetra.tunemoji.datasource.model.NextPagePagingData
import com.evtetra.tunemoji.datasource.model.Page
import com.evtetra.tunemoji.datasource.model.PagingData
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements paging.
 *
 * @property [PAGE_QUERY] Parameter characteristic of a data page, specific for each request.
 * @property [DATA] Data for one item.
 *
 * @param [pageDataService] Service to retrieve data pages.
 * @param [createNextPageQuery] Function that creates a new page query based on the existing page requests.
 * @param [hasNextPage] Function that checks based on the existing page requests if there is a next page.
 */
class MemoryPagingDataSource<DATA : Any, PAGE_QUERY>(
    private val pageDataService: DataService<PAGE_QUERY, DATA>,
    private val createNextPageQuery: (List<Page<DATA, PAGE_QUERY>>) -> PAGE_QUERY,
    private val hasNextPage: (List<Page<DATA, PAGE_QUERY>>) -> Boolean
) : PagingDataSource2<DATA, PAGE_QUERY> {
    /**
     * Notifies subscribers that a new data is to be requested.
     */
    private val nextPageRelay = PublishRelay.create<Unit>()

    /**
     * Notifies that the data of this instance was reset.
     */
    private val resetRelay = PublishRelay.create<Unit>()

    /**
     * Notifies existing subscribers when a new subscriber arrives while no page is loaded.
     */
    private val oldSubscribersNotifier = PublishRelay.create<Unit>()

    /**
     * Holds already retrieved data pages.
     */
    private val allPagesRef: AtomicReference<List<Page<DATA, PAGE_QUERY>>> =
        AtomicReference(emptyList())

    /**
     * Ongoing request that will be shared among subscribers.
     */
    private val ongoingRequest: AtomicReference<Single<PagingData<DATA, PAGE_QUERY>>> =
        AtomicReference()

    /**
     * Informs subscribers if it is possible to request a new data page.
     */
    private val hasNextPageRef = AtomicBoolean(true)

    /**
     * Counts the active subscriptions.
     */
    private val subscriptionCount = AtomicInteger(0)

    /**
     * Counts the calls to [reset], so responses to requests made before a reset are dropped.
     */
    private val resetCount = AtomicInteger(0)

    override fun hasNextPage(): Boolean {
        return hasNextPageRef.get()
    }

    override fun nextPage() {
        nextPageRelay.accept(Unit)
    }

    /**
     * Pages are cleared before notifying, so the next request starts again from the first page
     * query.
     */
    override fun reset() {
        resetCount.incrementAndGet()
        allPagesRef.set(emptyList())
        ongoingRequest.set(null)
        hasNextPageRef.set(true)
        resetRelay.accept(Unit)
    }

    override fun data(): Observable<PagingData<DATA, PAGE_QUERY>> {
        // A new subscriber arriving while nothing is loaded wakes existing subscribers too;
        // because they share ongoingRequest, a single first-page request results.
        if (allPagesRef.get().isEmpty() && subscriptionCount.get() > 0) {
            oldSubscribersNotifier.accept(Unit)
        }
        // startWith requests the first page right away only when no page is loaded; otherwise the
        // new subscriber gets loaded pages from latestSuccessfulPages.
        val nextPageRequests = nextPageRelay
            .startWith(if (allPagesRef.get().isEmpty()) Observable.just(Unit) else Observable.empty())
            .mergeWith(oldSubscribersNotifier)
            .switchMapSingle {
                // Do request only if there is no ongoing request
                ongoingRequest.get() ?: run {
                    // The query is built from the pages loaded so far, so the first query is built
                    // from an empty list.
                    val requestGeneration = resetCount.get()
                    val nextPageQuery = createNextPageQuery(allPagesRef.get())
                    val request = pageDataService.run(nextPageQuery)
                        .map { Page(it, nextPageQuery) }
                        .flatMap { page ->
                            if (resetCount.get() == requestGeneration) {
                                Single.just(page)
                            } else {
                                Single.never<Page<DATA, PAGE_QUERY>>()
                            }
                        }
                        .map {
                            // Checked when the result arrives, so the first page after reset() is
                            // again emitted as AllPagingData.
                            val isFirstRequest = allPagesRef.get().isEmpty()
                            val allPages = allPagesRef.get() + it
                            allPagesRef.set(allPages)
                            // Evaluated with the new page included.
                            hasNextPageRef.set(hasNextPage(allPages))
                            if (isFirstRequest) {
                                AllPagingData(allPages)
                            } else {
                                NextPagePagingData(allPages)
                            }
                        }
                        .doOnSuccess { ongoingRequest.set(null) }
                        .doOnError { ongoingRequest.set(null) }
                        .cache()
                    // Stored before the first subscription, so triggers during the request reuse
                    // this cached Single instead of calling the service again.
                    ongoingRequest.set(request)
                    request
                }
            }

        // Check if there are already loaded pages and if so, emit them to the new subscriber
        val existingPages = allPagesRef.get()
        val latestSuccessfulPages =
            if (existingPages.isEmpty()) {
                Observable.never()
            } else {
                // Already loaded pages reach a new subscriber as AllPagingData without a request.
                Observable.just(AllPagingData(existingPages))
            }

        // The count is read in the first check of data() to decide whether to notify existing
        // subscribers.
        return nextPageRequests
            .mergeWith(latestSuccessfulPages)
            .doOnSubscribe { subscriptionCount.incrementAndGet() }
            .doOnDispose { subscriptionCount.decrementAndGet() }
    }
}
