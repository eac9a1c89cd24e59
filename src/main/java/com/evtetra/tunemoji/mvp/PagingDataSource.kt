/*
 * Data source emitting PagingData, with calls to request a page or to invalidate.
 */
package com.evtetra.tunemoji.mvp

import com.mvcoding.mvp.DataSource

interface PagingDataSource<DATA> : DataSource<PagingData<out DATA>> {
    fun getPage()
    fun invalidate()
}
