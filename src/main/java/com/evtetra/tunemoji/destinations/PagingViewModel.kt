/*
 * Base class for view models that turn an input value into paged data and expose that data's list,
 * refresh state and errors as LiveData. Subclasses supply inputLiveData and getPagedData. Repeated
 * and null inputs are dropped, and each new input builds one PagedData. The public properties
 * follow the streams of the current PagedData, and refresh and retry act on that same PagedData.
 */
package com.evtetra.tunemoji.destinations

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evtetra.tunemoji.data.models.Error
import com.evtetra.tunemoji.data.models.LoadingState
import com.evtetra.tunemoji.data.models.PagedData
import com.evtetra.tunemoji.extension.distinctUntilChanged
import com.evtetra.tunemoji.extension.map
import com.evtetra.tunemoji.extension.nonNull
import com.evtetra.tunemoji.extension.switchMap
import com.evtetra.tunemoji.feature.ScopedViewModel

abstract class PagingViewModel<INPUT, ITEM> : ScopedViewModel() {

    protected abstract val inputLiveData: LiveData<INPUT>

    /**
     * Lazy, so the subclass's inputLiveData is not read while the base class is still
     * initializing.
     */
    private val pagedDataLiveData: LiveData<PagedData<ITEM>> by lazy {
        inputLiveData.distinctUntilChanged().nonNull().map { getPagedData(it) }
    }

    protected abstract fun getPagedData(input: INPUT): PagedData<ITEM>

    /**
     * Does nothing and returns null while no PagedData has been produced yet; the same holds for
     * retry.
     */
    fun refresh() = pagedDataLiveData.value?.refresh?.invoke()

    fun retry(error: Error) = pagedDataLiveData.value?.retry?.invoke(error)

    /**
     * Each read of these getters builds a new LiveData chain over the shared pagedDataLiveData.
     */
    val items: LiveData<PagedList<ITEM>>
        get() = pagedDataLiveData
                .nonNull()
                .switchMap { it.pagedList }

    val refreshLoadingState: LiveData<LoadingState>
        get() = pagedDataLiveData
                .nonNull()
                .switchMap { it.refreshState }
                .nonNull()
                .map { it.toLoadingState() }

    val error: LiveData<Error>
        get() = pagedDataLiveData
                .nonNull()
                .switchMap { it.error }
}
