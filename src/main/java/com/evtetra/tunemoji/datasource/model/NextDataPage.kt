/*
 * Wraps one page's data; toSimplePagingData turns it into NextPageSimplePagingData.
 */
package com.evtetra.tunemoji.datasource.model

data class NextDataPage<DATA>(override val data: DATA) : DataPage<DATA>()
