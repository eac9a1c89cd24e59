/*
 * Creates a FolloweesViewModel for a fixed user id whatever class is requested, so callers should
 * ask only for FolloweesViewModel.
 */
package com.evtetra.tunemoji.destinations.profile.followees

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FolloweesViewModelFactory(private val userId: String) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return FolloweesViewModel(userId) as T
    }

}
