/*
 * Paging counts for a result; noPagingMetadata sets every field to -1 to mark it absent.
 */
package com.evtetra.tunemoji.model

data class PagingMetadata(
    val totalCount: Int,
    val count: Int,
    val offset: Int,
    val limit: Int
)
