/*
 * Loads paged data on demand and keeps the pages joined into one cached value. Each nextPage()
 * builds a query from the joined data and the last query, runs it through the service, then joins
 * the result and emits it on the current subject. A failed request restores the last query, errors
 * that subject and swaps in a fresh one, so later data() callers get a live stream. data() emits
 * the cached value first or, with none, starts the first load.
 */
package com.evtetra.tunemoji.datasource

import com.evtetra.tunemoji.datasource.model.AllDataPage
import com.evtetra.tunemoji.datasource.model.DataPage
import com.evtetra.tunemoji.datasource.model.NextDataPage
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class DataPageDataSource<DATA : Any, PAGE_QUERY>(
    private val dataService: DataService<in PAGE_QUERY, DATA>,
    private val createNextPageQuery: (pagedData: DATA?, lastPageQuery: PAGE_QUERY?) -> PAGE_QUERY,
    private val hasNextPage: (data: DATA) -> Boolean,
    private val joinData: (oldData: DATA?, newData: DATA?) -> DATA
) : PagingDataSource<DATA> {

    private val pageDataSubjectRef = AtomicReference(PublishSubject.create<DataPage<DATA>>())
    private val nextPageRelay = PublishRelay.create<Unit>()
    private val dataRef = AtomicReference<DATA?>()
    private val lastPageQueryRef = AtomicReference<PAGE_QUERY?>()
    private val hasNextPageRef = AtomicBoolean(true)

    init {
        // Service errors are swallowed inside flatMap, so a failed service call doesn't end this
        // subscription.
        nextPageRelay
            .map { lastPageQueryRef.get() to prepareNextPageQuery() }
            .flatMap { (lastPageQuery, pageQuery) ->
                dataService.run(pageQuery).toObservable()
                    .doOnError { e ->
                        // The failed page is asked for again by the next nextPage().
                        lastPageQueryRef.set(lastPageQuery)
                        pageDataSubjectRef.get().onError(e)
                        pageDataSubjectRef.set(PublishSubject.create())
                    }
                    .onErrorResumeNext(Observable.empty<DATA>())
            }
            .map<DataPage<DATA>> {
                // Checked before cacheData runs, so the first page after construction or reset()
                // is an AllDataPage.
                if (dataRef.get() == null)
                    AllDataPage(it)
                else
                    NextDataPage(it)
            }
            .doOnNext { cacheData(it.data) }
            .subscribe({ pageDataSubjectRef.get().onNext(it) }, {
                pageDataSubjectRef.get().onError(it)
                pageDataSubjectRef.set(PublishSubject.create())
            })
    }

    /**
     * The subject is taken at call time, so a later failure ends this caller's stream.
     */
    override fun data(): Observable<DataPage<DATA>> = pageDataSubjectRef
        .get()
        .startWith(cachedContentIfAvailable())

    override fun nextPage() = nextPageRelay.accept(Unit)

    override fun hasNextPage() = hasNextPageRef.get()

    /**
     * Leaves the subject and its subscribers as they are.
     */
    override fun reset() {
        dataRef.set(null)
        lastPageQueryRef.set(null)
        hasNextPageRef.set(true)
    }

    private fun cacheData(it: DATA) {
        hasNextPageRef.set(hasNextPage(it))
        val oldData = dataRef.get()
        dataRef.set(joinData(oldData, it))
    }

    private fun prepareNextPageQuery(): PAGE_QUERY {
        val pageQuery = createNextPageQuery(dataRef.get(), lastPageQueryRef.get())
        lastPageQueryRef.set(pageQuery)
        return pageQuery
    }

    // With nothing cached yet, the first page is requested once the empty start completes
    private fun cachedContentIfAvailable() = dataRef.get()
        ?.let { Observable.just(AllDataPage(it)) }
        ?: Observable.empty<DataPage<DATA>>().doOnComplete {
            // Deferred because doOnComplete runs before startWith subscribes to the subject, so an
            // inline request could emit the first page before anyone listens.
            Observable.just(Unit).observeOn(Schedulers.computation()).subscribe { nextPage() }
        }

}
