/*
 * Holds paging figures as plain Ints: total count, page and page size.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipsMetadata(
    val totalCount: Int,
    val page: Int,
    val pageSize: Int
)
