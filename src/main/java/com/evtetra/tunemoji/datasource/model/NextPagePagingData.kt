package com.evtetra.tunemoji.datasource.model

/**
 * Tipo de dados utilizado pela paginação, que representa somente as informaçãos da
 * ultima página de dados
 */
data class NextPagePagingData<DATA, PAGE_QUERY>(override val allPages: List<Page<DATA, PAGE_QUERY>>) :
    PagingData<DATA, PAGE_QUERY>() {

    /**
     * allPages must not be empty: last() runs at construction and throws otherwise.
     */
    val nextPage = allPages.last()
}
