/*
 * Adapts an in-memory paging source into a PagingDataSource2 for audio-part search. Each page
 * fetch reads the current query, runs the search function with that query and the page request,
 * sends an analytics event for the first page of a non-empty query, and shuffles the results. Page
 * numbers come from the count of loaded pages, and another page is offered only while the last
 * page was full. The four public methods just delegate to the paging source.
 */
package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.CreatorSearchPerformed
import com.evtetra.tunemoji.datasource.FunctionDataService
import com.evtetra.tunemoji.datasource.MemoryPagingDataSource
import com.evtetra.tunemoji.datasource.PagingDataSource2
import com.evtetra.tunemoji.datasource.model.PagingData
import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.Query
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.Single

class AudioPartsSource(
    private val analytics: Analytics,
    private val searchAudioParts: (Query, SearchAudioPartsPageData) -> Single<List<AudioPart>>,
    private val pageSize: Int,
    private val audioSearchQuerySource: DataSource<Query>
) : PagingDataSource2<List<AudioPart>, SearchAudioPartsPageData> {

    private val pagingDataSource = MemoryPagingDataSource(
        dataService = FunctionDataService { searchAudioPartsPageData ->
            audioSearchQuerySource.data().firstOrError()
                .flatMap { query ->
                    searchAudioParts(query, searchAudioPartsPageData)
                        .doOnSuccess { result ->
                            if (searchAudioPartsPageData.page == 0 && query.isNotEmpty()) {
                                analytics.sendEvent(CreatorSearchPerformed(CreatorSearchPerformed.Type.sound, query, result.size))
                            }
                        }
                        .map { it.shuffled() }
                }
        },
        nextPageRequestFactory = { pages -> SearchAudioPartsPageData(
            pageSize = pageSize,
            page = pages.size
        ) },
        hasNextPage = { it.last().data.size >= pageSize }
    )

    override fun data(): Observable<PagingData<List<AudioPart>, SearchAudioPartsPageData>> =
        pagingDataSource.data()

    override fun reset() = pagingDataSource.reset()
    override fun nextPage() = pagingDataSource.nextPage()
    override fun hasNextPage(): Boolean = pagingDataSource.hasNextPage()

    /**
     * Request key for one page, where page is the zero-based index built above.
     */
    data class SearchAudioPartsPageData(
        val pageSize : Int,
        val page : Int
    )
}
