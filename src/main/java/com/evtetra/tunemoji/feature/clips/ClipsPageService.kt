/*
 * Loads one page of clips through two injected functions: API metadata is fetched first, then
 * handed with the filter's paging, query and tags to the page loader.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.datasource.DataService
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipsPageFilter
import com.evtetra.tunemoji.model.Paging
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.Tag

import io.reactivex.Single

class ClipsPageService(
    private val getApiMetadata: () -> Single<ApiMetadata>,
    private val getClipsPage: (ApiMetadata, Paging, Query, Collection<Tag>) -> Single<List<Clip>>
) : DataService<ClipsPageFilter, List<Clip>> {

    override fun run(parameter: ClipsPageFilter): Single<List<Clip>> =
        getApiMetadata()
            .flatMap {
                // Runs only after metadata succeeds; a metadata error reaches the subscriber
                // without calling the page loader.
                getClipsPage(
                    it,
                    Paging(
                        parameter.offset,
                        parameter.limit
                    ),
                    parameter.clipsFilter.query,
                    parameter.clipsFilter.tags
                )
            }
}
