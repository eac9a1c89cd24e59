/*
 * Serves paged clip search results, with the query as the PagingViewModel input and the clips
 * search repository as the data source.
 */
package com.evtetra.tunemoji.destinations.search.clips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideClipsSearchRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.Query

class ClipsSearchViewModel : PagingViewModel<Query, Clip>() {
    private val queryLiveData: MutableLiveData<Query> by lazy {
        MutableLiveData<Query>()
    }

    // Only reload when the query actually changes
    fun setQuery(query: Query) {
        // Compares with equals; the first call always differs because the value starts null, so it
        // triggers the initial load.
        if (queryLiveData.value != query) {
            queryLiveData.value = query
            refresh()
        }
    }

    override val inputLiveData: LiveData<Query> get() = queryLiveData
    override fun getPagedData(input: Query): PagedData<Clip> =
            provideClipsSearchRepository().getPagedData(input)
}
