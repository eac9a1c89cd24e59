/*
 * Exposes a paged list as an Observable by turning Paging library load parameters into an INPUT,
 * fetching a PAGE through a Single and taking its items out with getItemsList. The config and the
 * RxPagedListBuilder observable are built lazily on the first data() call and wrapped in
 * memoryDataSource. The factory hands Paging a new ItemsPositionalDataSource each time it asks for
 * one. Pages are fetched on the io scheduler and delivered on main, and failed loads become empty
 * results instead of errors.
 */
package com.evtetra.tunemoji

import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.paging.RxPagedListBuilder
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.data.MemoryDataSource
import com.mvcoding.mvp.data.memoryDataSource
import io.reactivex.Observable
import io.reactivex.Single

open class PagingDataSource<INPUT, ITEM, PAGE>(
    pageSize: Int,
    prefetchDistance: Int,
    initialLoadSizeHint: Int,
    createInitialInput: (PositionalDataSource.LoadInitialParams) -> INPUT,
    createInput: (PositionalDataSource.LoadRangeParams) -> INPUT,
    getPage: (INPUT) -> Single<PAGE>,
    getItemsList: (PAGE) -> List<ITEM>,
    schedulers: RxSchedulers
) : DataSource<PagedList<ITEM>> {

    /**
     * Placeholders are off, which matches loadInitial reporting its result without a total count.
     */
    private val pagingConfig: PagedList.Config by lazy {
        PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(prefetchDistance)
            .setInitialLoadSizeHint(initialLoadSizeHint)
            .build()
    }

    /**
     * The initial load key 0 makes the first load start at position 0, which loadInitial also
     * reports as the result's position.
     */
    private val dataSource: MemoryDataSource<PagedList<ITEM>> by lazy {
        memoryDataSource(
            RxPagedListBuilder(
                ItemsDataSourceFactory(
                    createInitialInput,
                    createInput,
                    getPage,
                    getItemsList
                ),
                pagingConfig
            )
                .setFetchScheduler(schedulers.io)
                .setNotifyScheduler(schedulers.main)
                .setInitialLoadKey(0)
                .buildObservable()
        )
    }

    override fun data(): Observable<PagedList<ITEM>> = dataSource.data()

    /**
     * Paging calls create whenever it needs a source, so the four functions are shared by every
     * source it makes.
     */
    private class ItemsDataSourceFactory<INPUT, ITEM, PAGE>(
        private val createInitialInput: (PositionalDataSource.LoadInitialParams) -> INPUT,
        private val createInput: (PositionalDataSource.LoadRangeParams) -> INPUT,
        private val getPage: (INPUT) -> Single<PAGE>,
        private val getItemsList: (PAGE) -> List<ITEM>
    ) : androidx.paging.DataSource.Factory<Int, ITEM>() {

        override fun create(): androidx.paging.DataSource<Int, ITEM> =
            ItemsPositionalDataSource(
                createInitialInput,
                createInput,
                getPage,
                getItemsList
            )
    }

    private class ItemsPositionalDataSource<INPUT, ITEM, PAGE>(
        private val createInitialInput: (PositionalDataSource.LoadInitialParams) -> INPUT,
        private val createInput: (PositionalDataSource.LoadRangeParams) -> INPUT,
        private val getPage: (INPUT) -> Single<PAGE>,
        private val getItemsList: (PAGE) -> List<ITEM>
    ) : PositionalDataSource<ITEM>() {

        // Runs on the fetch scheduler, so blocking for the page is fine here.
        override fun loadInitial(
            params: PositionalDataSource.LoadInitialParams,
            callback: PositionalDataSource.LoadInitialCallback<ITEM>
        ) {
            try {
                val input = createInitialInput(params)
                val page = getPage(input).blockingGet()
                val items = getItemsList(page)
                // Position 0 is reported whatever requestedStartPosition was, in line with the
                // initial load key.
                callback.onResult(items, 0)
            } catch (e: Exception) {
                // Any exception from building the input, fetching or mapping is swallowed, so the
                // list gets no items and subscribers never see the error.
                callback.onResult(emptyList(), params.requestedStartPosition)
            }
        }

        override fun loadRange(
            params: PositionalDataSource.LoadRangeParams,
            callback: PositionalDataSource.LoadRangeCallback<ITEM>
        ) {
            try {
                // LoadRangeParams carries startPosition and loadSize, so startPosition 20 with
                // loadSize 10 asks createInput for items 20 to 29.
                val input = createInput(params)
                // An error from the Single is thrown here by blockingGet and lands in the catch
                // below.
                val page = getPage(input).blockingGet()
                val items = getItemsList(page)
                callback.onResult(items)
            } catch (e: Exception) {
                callback.onResult(emptyList())
            }
        }
    }
}
