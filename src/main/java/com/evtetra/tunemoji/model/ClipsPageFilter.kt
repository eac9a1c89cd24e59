/*
 * Pairs a clips filter with an offset and limit for paging; the content tags ignore the paging.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class ClipsPageFilter(
    val clipsFilter: ClipsFilter,
    val offset: Int,
    val limit: Int
) : Serializable {

    fun toContentTags(): Set<ContentTag> {
        return clipsFilter.toContentTags()
    }

    /**
     * Only an offset of zero marks the first page.
     */
    fun isFirstPage(): Boolean {
        return offset == 0
    }
}
