package com.evtetra.tunemoji.destinations.profile.uploads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds an UploadsViewModel for the given user id, whatever model class is requested, by casting
 * it to T.
 */
class UploadsViewModelFactory(private val userId: String) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T = UploadsViewModel(userId) as T
}
