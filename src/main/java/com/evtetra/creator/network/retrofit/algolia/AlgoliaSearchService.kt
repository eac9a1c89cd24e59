/*
 * Runs a paged text search against one fixed index: it builds a parameter string, posts it through
 * the Retrofit interface, and maps each response to a list of AudioPart.
 */
package com.evtetra.creator.network.retrofit.algolia

import com.evtetra.tunemoji.model.AudioPart
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.network.retrofit.model.AudioGsonSearchResult
import com.evtetra.tunemoji.network.retrofit.model.GsonPostSearchParams

import io.reactivex.Single

import java.net.URLEncoder

import retrofit2.Retrofit

class AlgoliaSearchService constructor(retrofit: Retrofit, private val algoliaIndex: String) {

    private val service = retrofit.create(RetrofitAlgoliaSearchService::class.java)

    /**
     * Only the query text is URL-encoded, and page and limit go in as plain numbers, so page 2
     * with limit 20 gives hitsPerPage=20&page=2&query=...
     */
    fun search(query: Query, page: Int, limit: Int): Single<List<AudioPart>> = service.search(
            algoliaIndex,
            GsonPostSearchParams("hitsPerPage=$limit&page=$page&query=${URLEncoder.encode(query.query, "UTF-8")}")
    ).map(AudioGsonSearchResult::toAudioParts)

}
