/*
 * Supplies a user's uploaded clips as paged data: the fixed user id is exposed as the paging
 * input, and getPagedData fetches that user's clips from the repository.
 */
package com.evtetra.tunemoji.destinations.profile.uploads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideUserUploadedClipsRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.Clip

class UploadsViewModel(private val userId: String) : PagingViewModel<String, Clip>() {

    override val inputLiveData: LiveData<String> by lazy {
        MutableLiveData<String>().apply {
            value = userId
        }
    }

    override fun getPagedData(input: String): PagedData<Clip> =
        provideUserUploadedClipsRepository()
            .getPagedData(input).apply {
                // Loading starts right after the paged data is created.
                refresh()
            }
}
