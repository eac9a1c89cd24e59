package com.evtetra.tunemoji.mvp

/**
 * Every page loaded so far when more may follow; AllPagingData is the same with no more to load.
 */
data class SoFarAllPagingData<DATA>(override val pages: List<DATA>) : PagingData<DATA>()
