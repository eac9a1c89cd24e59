/*
 * Builds a LikesViewModel for the given user id; the unchecked cast holds only when LikesViewModel
 * is the requested class.
 */
package com.evtetra.tunemoji.destinations.profile.likes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LikesViewModelFactory(private val userId: String) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LikesViewModel(userId) as T
    }
}
