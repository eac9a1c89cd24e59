/*
 * Builds a SingleClipViewModel for the given clip id whatever model class is requested, since that
 * view model needs a constructor argument.
 */
package com.evtetra.tunemoji.destinations.clip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SingleClipViewModelFactory(private val clipId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SingleClipViewModel(clipId) as T
    }
}
