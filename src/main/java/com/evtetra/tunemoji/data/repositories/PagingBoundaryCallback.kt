/*
 * Fetches the next page from the network whenever a paged list reaches its last loaded item, then
 * hands that page to a storage callback. One shared LiveData state allows only one fetch at a
 * time. Each fetch ends in a success or failed state.
 */
package com.evtetra.tunemoji.data.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.evtetra.tunemoji.data.models.NetworkFailed
import com.evtetra.tunemoji.data.models.NetworkRunning
import com.evtetra.tunemoji.data.models.NetworkState
import com.evtetra.tunemoji.data.models.NetworkSucceeded
import com.evtetra.tunemoji.data.models.PagingNetworkError
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PagingBoundaryCallback<T>(
    private val limit: Int,
    private val getItemPosition: suspend (T) -> Position,
    private val getNetworkItems: suspend (PageRequest) -> List<T>,
    private val insertItems: suspend (PageRequest, List<T>) -> Unit
) : PagedList.BoundaryCallback<T>() {

    /**
     * Starts as null (no page asked for yet) rather than unset, so PagedData.error, which waits for
     * both states, can report a failed refresh before any page was fetched.
     */
    private val mutableNetworkState = MutableLiveData<NetworkState>(null)
    val networkState: LiveData<NetworkState> = mutableNetworkState

    fun resetNetworkState() {
        mutableNetworkState.value = null
    }

    /**
     * Call this on the main thread, because the running flag is set with setValue. The background
     * coroutine reports its outcome with postValue instead, and computes the offset there so
     * getOffset may suspend.
     */
    fun fetchAndSaveItemsIfNotRunning(getOffset: suspend () -> Int) {
        runIfNotRunning {
            GlobalScope.launch(Dispatchers.IO) {
                val offset = getOffset()
                val pageRequest = PageRequest(offset, limit)
                try {
                    val response = getNetworkItems(pageRequest)
                    insertItems(pageRequest, response)
                    mutableNetworkState.postValue(NetworkSucceeded)
                } catch (e: Exception) {
                    mutableNetworkState.postValue(NetworkFailed(PagingNetworkError(pageRequest, e)))
                }
            }
        }
    }

    override fun onZeroItemsLoaded() {
        // do nothing
    }

    override fun onItemAtFrontLoaded(itemAtFront: T) {
        // do nothing
    }

    override fun onItemAtEndLoaded(itemAtEnd: T) {
        fetchAndSaveItemsIfNotRunning {
            // The next page starts just after the last loaded item: a position of 19 gives a
            // request at offset 20 for limit items.
            getItemPosition(itemAtEnd).value + 1
        }
    }

    private fun runIfNotRunning(block: () -> Unit) {
        if (mutableNetworkState.value == NetworkRunning) return
        mutableNetworkState.value = NetworkRunning
        block()
    }

}
