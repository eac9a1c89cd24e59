/*
 * View contract for paged data that emits page requests, appends Content items and toggles a
 * next-page loading indicator.
 */
package com.evtetra.tunemoji.mvp

import com.evtetra.tunemoji.feature.DataView
import com.evtetra.tunemoji.model.Content
import io.reactivex.Observable

interface PagingDataView<DATA>: DataView<DATA> {
    fun pageRequests(): Observable<Unit>
    fun addData(data: List<Content>)
    fun showLoadingNextPage()
    fun hideLoadingNextPage()
}
