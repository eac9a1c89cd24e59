/*
 * Supplies one user's liked clips to PagingViewModel. The fixed user id is the only input, and
 * that input yields paged data from the user-likes repository.
 */
package com.evtetra.tunemoji.destinations.profile.likes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.data.repositories.provideUserLikesRepository
import com.evtetra.tunemoji.destinations.PagingViewModel
import com.evtetra.tunemoji.model.Clip

class LikesViewModel(private val userId: String) : PagingViewModel<String, Clip>() {

    private val userIdLiveData by lazy { MutableLiveData<String>().apply { value = userId } }

    override val inputLiveData: LiveData<String> get() = userIdLiveData

    override fun getPagedData(input: String): PagedData<Clip> =
        provideUserLikesRepository().getPagedData(input).apply { refresh.invoke() }
}
