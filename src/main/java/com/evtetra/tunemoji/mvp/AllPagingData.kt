/*
 * Carries loaded pages as a PagingData variant with no extra fields.
 */
package com.evtetra.tunemoji.mvp

data class AllPagingData<DATA>(override val pages: List<DATA>) : PagingData<DATA>()
