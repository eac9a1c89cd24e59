package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.model.ClipsFilter
import com.evtetra.tunemoji.model.ClipsPageFilter
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.mvp.PagingDataSource
import com.evtetra.tunemoji.mvp.PagingMemoryCacheDataSource
import com.mvcoding.mvp.RxSchedulers

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Paging and caching are delegated. With pageSize 20 and two pages loaded, the next filter asks
 * for offset 40, limit 20.
 */
class ContentsSource(
    pageSize: Int,
    getClipsFilter: () -> Observable<ClipsFilter>,
    getContentPage: (filter: ClipsPageFilter) -> Single<List<Content>>,
    schedulers: RxSchedulers
) : PagingDataSource<List<Content>> by PagingMemoryCacheDataSource(
    getClipsFilter,
    getContentPage,
    // Next page starts after the pages loaded so far.
    { contentFilter, pages ->
        Single.just(ClipsPageFilter(contentFilter, pages.size * pageSize, pageSize))
    },
    // A full last page means more pages may follow.
    { it.last().size >= pageSize },
    schedulers
)
