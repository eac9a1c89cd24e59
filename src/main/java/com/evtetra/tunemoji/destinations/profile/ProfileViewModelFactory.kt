/*
 * Builds ProfileViewModel instances bound to a given userId, which the no-argument default factory
 * cannot pass.
 */
package com.evtetra.tunemoji.destinations.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(private val userId: String) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, so asking for any other type fails at the caller.
        @Suppress("UNCHECKED_CAST")
        return ProfileViewModel(userId) as T
    }
}
