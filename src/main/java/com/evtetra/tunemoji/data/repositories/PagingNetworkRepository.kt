/*
 * Builds paged LiveData lists from a suspend network fetch, converting each page of network items
 * to domain items. getPagedData plugs a data source factory into LivePagedListBuilder, and the
 * factory publishes every source it creates through LiveData, so state streams, refresh and retry
 * follow the latest source. Each data source fetches synchronously and reports initial and later
 * loads on separate state streams. A failed load is remembered so that retry can rerun it on the
 * IO dispatcher, while invalidating the source makes paging create a new one and load again from
 * position 0.
 */
package com.evtetra.tunemoji.data.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.evtetra.tunemoji.data.models.NetworkFailed
import com.evtetra.tunemoji.data.models.NetworkRunning
import com.evtetra.tunemoji.data.models.NetworkState
import com.evtetra.tunemoji.data.models.NetworkSucceeded
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.models.PagingNetworkError
import com.evtetra.tunemoji.data.models.RefreshNetworkError
import com.evtetra.tunemoji.extension.switchMap
import com.evtetra.tunemoji.model.PageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Subclasses supply the page size, the suspend fetch for one page and the mapping to domain items,
 * which also receives the input.
 */
abstract class PagingNetworkRepository<INPUT, ITEM, NETWORK_ITEM>(
    private val limit: Int,
    private val getNetworkItems: suspend (input: INPUT, pageRequest: PageRequest) -> List<NETWORK_ITEM>,
    private val networkToDomain: (networkItems: List<NETWORK_ITEM>, input: INPUT) -> List<ITEM>
) : PagingRepository<INPUT, ITEM> {

    override fun getPagedData(input: INPUT): PagedData<ITEM> {
        val sourceFactory = NetworkDataSourceFactory(input, getNetworkItems)
        // The limit sets both the initial and the page size, and prefetch is a third of it by
        // integer division, so with a limit of 30 the next load starts when 10 items remain ahead.
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(limit)
            .setPageSize(limit)
            .setPrefetchDistance(limit / 3)
            .setEnablePlaceholders(false)
            .build()
        // mapByPage converts each loaded page before it reaches the list, so the data sources deal
        // only in network items.
        val pagedList = LivePagedListBuilder(
            sourceFactory.mapByPage { networkItems ->
                networkToDomain(networkItems, input)
            }, config
        ).build()


        // switchMap follows whichever source was posted last, so after a refresh observers move to
        // the new source's state.
        val refreshNetworkState = sourceFactory.dataSourceLiveData.switchMap {
            it?.refreshState as LiveData<NetworkState>
        }

        val pagingNetworkState = sourceFactory.dataSourceLiveData.switchMap {
            it?.networkState as LiveData<NetworkState>
        }

        return PagedData(
            pagedList,
            pagingNetworkState,
            refreshNetworkState,
            { sourceFactory.dataSourceLiveData.value?.invalidate() },
            { sourceFactory.dataSourceLiveData.value?.retry() }
        )
    }

    private class NetworkDataSourceFactory<INPUT, NETWORK_ITEM>(
        private val input: INPUT,
        private val getNetworkItems: suspend (input: INPUT, pageRequest: PageRequest) -> List<NETWORK_ITEM>
    ) : DataSource.Factory<Int, NETWORK_ITEM>() {

        val dataSourceLiveData: MutableLiveData<NetworkDataSource<INPUT, NETWORK_ITEM>> =
            MutableLiveData()

        override fun create(): DataSource<Int, NETWORK_ITEM> {
            val dataSource = NetworkDataSource(input, getNetworkItems)
            // postValue lets create run off the main thread, but the value lands asynchronously,
            // so refresh and retry act on the latest delivered source.
            dataSourceLiveData.postValue(dataSource)
            return dataSource
        }
    }

    private class NetworkDataSource<INPUT, NETWORK_ITEM>(
        private val input: INPUT,
        private val getNetworkItems: suspend (input: INPUT, pageRequest: PageRequest) -> List<NETWORK_ITEM>
    ) : PositionalDataSource<NETWORK_ITEM>() {

        private var retry: (() -> Any)? = null
        val refreshState = MutableLiveData<NetworkState>()
        val networkState = MutableLiveData<NetworkState>()


        override fun loadInitial(
            params: LoadInitialParams,
            callback: LoadInitialCallback<NETWORK_ITEM>
        ) {
            refreshState.postValue(NetworkRunning)
            try {
                val pageRequest = PageRequest(0, params.requestedLoadSize)
                val result = runBlocking { getNetworkItems(input, pageRequest) }
                // With placeholders disabled, only the start position 0 is reported and no total
                // count.
                callback.onResult(result, 0)
                refreshState.postValue(NetworkSucceeded)
            } catch (e: Exception) {
                // The failed load is stored with its params and callback so that retry repeats
                // exactly that load.
                retry = { loadInitial(params, callback) }
                refreshState.postValue(NetworkFailed(RefreshNetworkError(e)))
            }
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<NETWORK_ITEM>) {
            networkState.postValue(NetworkRunning)
            val pageRequest = PageRequest(params.startPosition, params.loadSize)

            try {
                val result = runBlocking {
                    getNetworkItems(input, pageRequest)
                }
                callback.onResult(result)
                networkState.postValue(NetworkSucceeded)
            } catch (e: Exception) {
                retry = { loadRange(params, callback) }
                networkState.postValue(NetworkFailed(PagingNetworkError(pageRequest, e)))
            }
        }

        fun retry() {
            val currentRetry = retry
            // The field is cleared before launching, so a second retry call made before any new
            // failure does nothing.
            retry = null
            GlobalScope.launch(Dispatchers.IO) {
                currentRetry?.invoke()
            }
        }
    }
}
