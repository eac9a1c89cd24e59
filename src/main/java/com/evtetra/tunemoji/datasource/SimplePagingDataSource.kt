/*
 * Joins a stream of SimplePagingData with the Paging controls.
 */
package com.evtetra.tunemoji.datasource

import com.evtetra.tunemoji.datasource.model.SimplePagingData

interface SimplePagingDataSource<DATA : Any> : DataSource<SimplePagingData<DATA>>, Paging
