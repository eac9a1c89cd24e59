@file:JvmName("DataPageKt")

package com.evtetra.tunemoji.datasource.model

/**
 * Transforma o tipo de dados [DataPage] para [SimplePagingData]
 */
fun <DATA> DataPage<out DATA>.toSimplePagingData(): SimplePagingData<DATA> =
    when (this) {
        is AllDataPage -> AllSimplePagingData(data)
        is NextDataPage -> NextPageSimplePagingData(data)
    }
