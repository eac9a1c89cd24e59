/*
 * Declares how callers obtain paged data for a given input.
 */
package com.evtetra.tunemoji.data.repositories

import com.evtetra.tunemoji.data.models.PagedData

interface PagingRepository<INPUT, ITEM> {
    fun getPagedData(input: INPUT): PagedData<ITEM>
}
