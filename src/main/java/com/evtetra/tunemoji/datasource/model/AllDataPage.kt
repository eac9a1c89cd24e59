/*
 * Wraps one page's data; toSimplePagingData turns it into AllSimplePagingData.
 */
package com.evtetra.tunemoji.datasource.model

data class AllDataPage<DATA>(override val data: DATA) : DataPage<DATA>()
