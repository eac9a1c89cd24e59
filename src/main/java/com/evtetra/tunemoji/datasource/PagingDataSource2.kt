/*
 * Joins a stream of PagingData, typed by page query, with Paging controls.
 */
package com.evtetra.tunemoji.datasource

import com.evtetra.tunemoji.datasource.model.PagingData

interface PagingDataSource2<DATA : Any, PAGE_QUERY> : DataSource<PagingData<DATA, PAGE_QUERY>>, Paging
