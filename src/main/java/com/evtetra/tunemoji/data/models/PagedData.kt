/*
 * Bundles a LiveData paged list with its paging and refresh states and the callbacks that refresh
 * or retry, and derives one error stream by combining the two states.
 */
package com.evtetra.tunemoji.data.models

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evtetra.tunemoji.extension.combineLatest
import com.evtetra.tunemoji.extension.distinctUntilChanged

data class PagedData<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: (Error) -> Unit
) {
    // A refresh failure takes precedence over a paging failure
    @Suppress("UNCHECKED_CAST")
    val error: LiveData<Error> = combineLatest(refreshState, networkState) { refreshNetworkError, startNetworkError ->
            when {
                refreshNetworkError is NetworkFailed -> refreshNetworkError.error
                // Otherwise the paging failure is used. When neither state is NetworkFailed, the
                // lambda yields null.
                startNetworkError is NetworkFailed -> startNetworkError.error
                else -> null
            }
        }
        .distinctUntilChanged() as LiveData<Error>
}
