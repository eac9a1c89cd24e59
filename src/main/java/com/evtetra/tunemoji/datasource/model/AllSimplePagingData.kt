/*
 * Single data block built from AllDataPage, or from all pages of AllPagingData.
 */
package com.evtetra.tunemoji.datasource.model

data class AllSimplePagingData<DATA>(override val data: DATA) : SimplePagingData<DATA>()
