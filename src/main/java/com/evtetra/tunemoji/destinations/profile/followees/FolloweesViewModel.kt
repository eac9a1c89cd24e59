/*
 * Serves a user's followees as paged data: the user id is exposed as the input LiveData, and each
 * call to getPagedData builds repository data for an input and refreshes it before returning it. A
 * screen-displayed analytics event is sent once, on construction.
 */
package com.evtetra.tunemoji.destinations.profile.followees

import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.analytics.events.FolloweesScreenDisplayed
import com.evtetra.tunemoji.data.repositories.provideUserFolloweesRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.User

class FolloweesViewModel(private val userId: String) : PagingViewModel<String, User>() {

    /**
     * Holds the user id from creation, so an active observer receives it at once.
     */
    private val userIdLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply {
            value = userId
        }
    }

    /**
     * Calls provideAnalytics() on every access rather than storing the result.
     */
    private val analytics: Analytics get() = provideAnalytics()

    init {
        analytics.sendEvent(FolloweesScreenDisplayed(userId))
    }

    override fun getPagedData(input: String) = provideUserFolloweesRepository()
            .getPagedData(input = input)
            .also { pagedData -> pagedData.refresh() }

    override val inputLiveData get() = userIdLiveData

}
