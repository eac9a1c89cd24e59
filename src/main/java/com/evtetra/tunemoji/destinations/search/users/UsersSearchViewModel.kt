/*
 * Supplies paged user search results for a query. The query held in the private live data is the
 * paging input, and the users search repository turns each query into paged data. Setting a new
 * query triggers a refresh.
 */
package com.evtetra.tunemoji.destinations.search.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideUsersSearchRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.User

internal class UsersSearchViewModel : PagingViewModel<Query, User>() {

    private val queryLiveData by lazy { MutableLiveData<Query>() }

    override val inputLiveData: LiveData<Query> get() = queryLiveData

    override fun getPagedData(input: Query): PagedData<User> =
        provideUsersSearchRepository().getPagedData(input)

    fun setQuery(query: Query) {
        // An equal query is ignored, so setting the same query again never calls refresh().
        if (queryLiveData.value != query) {
            queryLiveData.value = query
            refresh()
        }
    }
}
