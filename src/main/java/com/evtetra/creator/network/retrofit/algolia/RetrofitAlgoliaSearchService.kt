/*
 * Declares the search endpoint: a POST to 1/indexes/{index}/query with the index name filled into
 * the path and the parameters as the body, emitting one parsed result.
 */
package com.evtetra.creator.network.retrofit.algolia

import com.evtetra.tunemoji.network.retrofit.model.AudioGsonSearchResult
import com.evtetra.tunemoji.network.retrofit.model.GsonPostSearchParams

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitAlgoliaSearchService {

    @POST("1/indexes/{index}/query")
    fun search(
            @Path("index") index: String,
            @Body gsonPostSearchParams: GsonPostSearchParams
    ): Single<AudioGsonSearchResult>

}
