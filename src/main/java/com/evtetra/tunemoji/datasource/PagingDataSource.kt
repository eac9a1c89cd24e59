package com.evtetra.tunemoji.datasource

import com.evtetra.tunemoji.datasource.model.DataPage

/**
 * Implements the ability to request a subset of data for each request.
 *
 * For each request, is specific how this data page is retrieved and what is its characteristic.
 *
 * @see PagingDataSource2
 */
interface PagingDataSource<DATA : Any> : DataSource<DataPage<DATA>>, Paging
