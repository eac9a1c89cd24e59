package com.evtetra.tunemoji.model

/**
 * A non-existent, non-null [PagingMetadata].
 */
val noPagingMetadata: PagingMetadata
    get() = PagingMetadata(
        totalCount = -1,
        count = -1,
        offset = -1,
        limit = -1
    )
