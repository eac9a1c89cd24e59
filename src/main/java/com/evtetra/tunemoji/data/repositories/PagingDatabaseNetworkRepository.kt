/*
 * Builds a paged list of items for an input, read from the local database and filled from the
 * network when paging reaches the end of what is stored. getPagedData maps a database DataSource
 * factory to domain items and attaches a PagingBoundaryCallback that fetches network pages and
 * stores them through saveItems. Refresh and non-paging retries set a trigger LiveData, which runs
 * refresh to fetch the first page and replace the stored items for that input. Subclasses supply
 * the queries that read, write and delete stored items.
 */
package com.evtetra.tunemoji.data.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.evtetra.tunemoji.data.database.AppDatabase
import com.evtetra.tunemoji.data.database.provideDatabase
import com.evtetra.tunemoji.data.models.NetworkFailed
import com.evtetra.tunemoji.data.models.NetworkRunning
import com.evtetra.tunemoji.data.models.NetworkState
import com.evtetra.tunemoji.data.models.NetworkSucceeded
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.models.PagingNetworkError
import com.evtetra.tunemoji.data.models.RefreshNetworkError
import com.evtetra.tunemoji.extension.switchMap
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class PagingDatabaseNetworkRepository<INPUT, ITEM, DATABASE_ITEM>(
    private val limit: Int,
    private val getNetworkItems: suspend (input: INPUT, pageRequest: PageRequest, database: AppDatabase) -> List<ITEM>,
    private val networkToDomain: (input: INPUT, items: List<ITEM>) -> List<ITEM>,
    private val databaseToDomain: (input: INPUT, items: List<DATABASE_ITEM>) -> List<ITEM>,
    private val getItemPosition: suspend (database: AppDatabase, input: INPUT, item: ITEM) -> Position
) : PagingRepository<INPUT, ITEM> {

    /**
     * Created on first use and shared by every paged list, refresh and save of this repository
     * instance.
     */
    val database: AppDatabase by lazy { provideDatabase() }

    override fun getPagedData(input: INPUT): PagedData<ITEM> {

        // Initial load and page size both equal limit, and prefetch is limit / 3 with integer
        // division: limit 30 prefetches 10 items ahead, while a limit below 3 gives 0.
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(limit)
            .setPageSize(limit)
            .setPrefetchDistance(limit / 3)
            .setEnablePlaceholders(false)
            .build()

        val dataSource =
            getDatabaseItems(database, input).mapByPage { items -> databaseToDomain(input, items) }
        val boundaryCallback = PagingBoundaryCallback<ITEM>(
            limit = limit,
            getItemPosition = { item ->
                getItemPosition(database, input, item)
            },
            getNetworkItems = { pageRequest ->
                getNetworkPage(input, pageRequest)
            },
            insertItems = { pageRequest, items ->
                saveItems(input, pageRequest, items)
            }
        )
        val pagedList = LivePagedListBuilder(dataSource, config)
            .setBoundaryCallback(boundaryCallback)
            .build()

        val refetchTrigger = MutableLiveData<Unit>()
        // Each value set on the trigger starts refresh(input) through switchMap, so refreshState
        // follows the newest refresh.
        val refreshState = refetchTrigger.switchMap { refresh(input) }

        return PagedData(
            pagedList = pagedList,
            networkState = boundaryCallback.networkState,
            refreshState = refreshState,
            refresh = {
                refetchTrigger.value = Unit
            },
            retry = {
                // A failed page is fetched again; any other error triggers a full refresh
                if (it is PagingNetworkError) {
                    // The failed page is requested again at the offset it had when it failed.
                    boundaryCallback.fetchAndSaveItemsIfNotRunning {
                        it.pageRequest.offset
                    }
                } else {
                    boundaryCallback.resetNetworkState()
                    refetchTrigger.value = Unit
                }
            }
        )
    }


    private fun refresh(input: INPUT): LiveData<NetworkState> {
        // The Running state is set with value before the background work starts; the IO coroutine
        // can only postValue.
        val networkState = MutableLiveData<NetworkState>()
        networkState.value = NetworkRunning
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val pageRequest = PageRequest(offset = 0, limit = limit)
                val networkData = getNetworkPage(input, pageRequest)
                // With deleteItems = true, the first page replaces the items stored for this input
                // instead of being added to them.
                saveItems(input, pageRequest, networkData, deleteItems = true)
                networkState.postValue(NetworkSucceeded)
            } catch (ex: Exception) {
                val networkError = RefreshNetworkError(ex)
                networkState.postValue(NetworkFailed(error = networkError))
            }
        }
        return networkState
    }

    internal suspend fun getNetworkPage(
        input: INPUT,
        pageRequest: PageRequest
    ): List<ITEM> {
        // Used by both refresh and the boundary callback, so network items always pass through
        // networkToDomain with the same input.
        val networkItems = getNetworkItems(input, pageRequest, database)
        return networkToDomain(input, networkItems)
    }

    private fun saveItems(
        input: INPUT,
        pageRequest: PageRequest,
        items: List<ITEM>,
        deleteItems : Boolean = false
    ) {
        // Deleting and saving run in one transaction, so stored items are cleared and refilled as
        // a single unit.
        database.runInTransaction {
            if (deleteItems) {
                deleteItems(database, input)
            }
            // Calls the abstract overload, chosen by its leading database parameter.
            saveItems(database, pageRequest, input, items)
        }
    }

    /**
     * Removes every stored item for the input; called only during a refresh.
     */
    protected abstract fun deleteItems(database: AppDatabase, input: INPUT)

    /**
     * The factory's Int keys are positions in the stored list; its rows are turned into domain
     * items by databaseToDomain.
     */
    protected abstract fun getDatabaseItems(
        database: AppDatabase,
        input: INPUT
    ): DataSource.Factory<Int, DATABASE_ITEM>

    /**
     * Writes one fetched page, given its offset and limit in pageRequest, inside the caller's
     * transaction.
     */
    protected abstract fun saveItems(
        database: AppDatabase,
        pageRequest: PageRequest,
        input: INPUT,
        items: List<ITEM>
    )
}
