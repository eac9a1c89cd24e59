/*
 * Sealed base for paging states, each exposing a list of pages.
 */
package com.evtetra.tunemoji.mvp

sealed class PagingData<DATA> {
    abstract val pages: List<DATA>
}
