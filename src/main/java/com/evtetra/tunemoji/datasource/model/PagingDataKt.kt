@file:JvmName("PagingDataKt")

package com.evtetra.tunemoji.datasource.model

/**
 * Transforma a lista de paginas/dados de [PagingData] para [SimplePagingData], agrupando
 * os dados das paginas, incluidas no [PagingData]
 */
fun <DATA_IN, DATA_OUT> PagingData<out DATA_IN, *>.toSimplePagingData(
    merge: (List<DATA_IN>) -> DATA_OUT
): SimplePagingData<DATA_OUT> =
    when (this) {
        is AllPagingData -> AllSimplePagingData(merge(allPages.map { it.data }))
        is NextPagePagingData -> NextPageSimplePagingData(merge(listOf(this.nextPage.data)))
    }
