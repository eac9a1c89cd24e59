/*
 * Builds FollowersViewModel with the given user id; every requested class gets that instance,
 * hence the unchecked cast.
 */
package com.evtetra.tunemoji.destinations.profile.followers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FollowersViewModelFactory(private val userId: String) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            FollowersViewModel(userId = userId) as T
}
