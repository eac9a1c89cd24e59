/*
 * Data block built from NextDataPage, or from NextPagePagingData's last page only.
 */
package com.evtetra.tunemoji.datasource.model

data class NextPageSimplePagingData<DATA>(override val data: DATA) : SimplePagingData<DATA>()
