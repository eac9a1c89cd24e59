package com.evtetra.tunemoji.datasource.model

import java.io.Serializable

/**
 * Todos os dados de todas as paginações acumuladas
 */
sealed class PagingData<DATA, PAGE_QUERY> : Serializable {


    /**
     * Order matters: NextPagePagingData takes the last element as its page.
     */
    abstract val allPages: List<Page<DATA, PAGE_QUERY>>
}
