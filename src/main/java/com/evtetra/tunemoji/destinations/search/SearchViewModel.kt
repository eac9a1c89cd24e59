/*
 * Holds the current search query as observable state and sends the screen-shown event once per
 * view model instance.
 */
package com.evtetra.tunemoji.destinations.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evtetra.tunemoji.analytics.events.SearchScreenDisplayed
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.model.Query

class SearchViewModel : ViewModel() {

    init {
        analytics.sendEvent(SearchScreenDisplayed)
    }

    private val analytics
        get() = provideAnalytics()

    private val queryLiveData: MutableLiveData<Query> by lazy { MutableLiveData<Query>() }

    val query: LiveData<Query>
        get() = queryLiveData

    /**
     * Uses setValue, so it must be called on the main thread, as the editor action listener does.
     */
    fun setQuery(query: Query) {
        this.queryLiveData.value = query
    }
}
