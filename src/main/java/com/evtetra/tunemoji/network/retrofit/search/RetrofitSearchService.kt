/*
 * Declares two Retrofit POST search endpoints; each puts the index name into the path, sends a
 * GsonPostSearchParams body and emits the parsed response through an RxJava Single.
 */
package com.evtetra.tunemoji.network.retrofit.search

import com.evtetra.tunemoji.network.retrofit.model.AudioGsonSearchResult
import com.evtetra.tunemoji.network.retrofit.model.GsonPostSearchParams
import com.evtetra.tunemoji.network.retrofit.model.GsonSearchResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitSearchService {
    @POST("1/indexes/{index}/query")
    fun search(@Path("index") index: String, @Body searchParamsGson: GsonPostSearchParams)
            : Single<AudioGsonSearchResult>

    /**
     * Posts straight to the index path and adds translate and locale as URL query parameters.
     */
    @POST("{index}")
    fun search(@Path("index") index: String, @Query("translate") translate: Boolean,
               @Query("locale") locale: String, @Body searchParamsGson: GsonPostSearchParams)
            : Single<GsonSearchResult>
}
