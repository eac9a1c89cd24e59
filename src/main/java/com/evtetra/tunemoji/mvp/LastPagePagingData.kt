/*
 * PagingData variant exposing the final list element as lastPage; empty pages throws.
 */
package com.evtetra.tunemoji.mvp

data class LastPagePagingData<DATA>(override val pages: List<DATA>) : PagingData<DATA>() {
    val lastPage = pages.last()
}
