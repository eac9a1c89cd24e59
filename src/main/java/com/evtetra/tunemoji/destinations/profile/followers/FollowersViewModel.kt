/*
 * Gives PagingViewModel a fixed user id as its input and builds that user's paged followers from
 * the repository. The id sits in a LiveData that is set only once, and construction sends one
 * screen-displayed analytics event.
 */
package com.evtetra.tunemoji.destinations.profile.followers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.analytics.events.FollowersScreenDisplayed
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideUserFollowersRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.User

class FollowersViewModel(private val userId: String) : PagingViewModel<String, User>() {
    private val analytics get() = provideAnalytics()

    private val userIdLiveData by lazy {
        MutableLiveData<String>().apply { value = userId }
    }

    init {
        analytics.sendEvent(FollowersScreenDisplayed(userId = userId))
    }

    override val inputLiveData: LiveData<String> get() = userIdLiveData

    /**
     * Each PagedData is refreshed as soon as it is created, so loading starts without a pull.
     */
    override fun getPagedData(input: String): PagedData<User> =
            provideUserFollowersRepository().getPagedData(input).also {
                it.refresh()
            }

}
