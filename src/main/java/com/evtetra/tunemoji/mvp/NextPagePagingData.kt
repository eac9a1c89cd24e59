/*
 * PagingData variant exposing the final element as nextPage; throws if pages is empty.
 */
package com.evtetra.tunemoji.mvp

data class NextPagePagingData<DATA>(override val pages: List<DATA>) : PagingData<DATA>() {
    val nextPage = pages.last()
}
