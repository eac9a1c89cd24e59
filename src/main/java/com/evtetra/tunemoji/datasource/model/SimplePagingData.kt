package com.evtetra.tunemoji.datasource.model

import java.io.Serializable

/**
 * Mesmo que o [PagingData], porém simplificado, somente com um bloco de dados,
 * que será usado cumulativamente pela paginação.
 */
sealed class SimplePagingData<DATA> : Serializable {
    /**
     * Sealed, so a when over it only has to cover the All and NextPage subclasses.
     */
    abstract val data: DATA
}
