/*
 * Holds all accumulated pages; toSimplePagingData merges every page's data.
 */
package com.evtetra.tunemoji.datasource.model

data class AllPagingData<DATA, PAGE_QUERY>(override val allPages: List<Page<DATA, PAGE_QUERY>>) :
    PagingData<DATA, PAGE_QUERY>()
