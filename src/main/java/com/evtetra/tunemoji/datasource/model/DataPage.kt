package com.evtetra.tunemoji.datasource.model

/**
 * Tipo de dados que representa os dados de uma página
 */
sealed class DataPage<DATA> {
    /**
     * Sealed, so the when in toSimplePagingData needs no else branch.
     */
    abstract val data: DATA
}
