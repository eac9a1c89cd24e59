/*
 * Server paging details are copied unchanged into PagingMetadata; the arguments are positional, so
 * both types must keep the same field order.
 */
package com.evtetra.tunemoji.network.api.models

import com.evtetra.tunemoji.model.PagingMetadata

data class PageMetadata(
    val totalCount: Int,
    val count: Int,
    val offset: Int,
    val limit: Int
) {
    fun toPagingMetadata() = PagingMetadata(totalCount, count, offset, limit)
}
