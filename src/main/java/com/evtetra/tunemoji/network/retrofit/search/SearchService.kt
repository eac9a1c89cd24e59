/*
 * Looks up clips by id: it builds a paged query string with an id filter, posts it to a fixed
 * index through the locale-aware endpoint and maps the response to Clip objects.
 */
package com.evtetra.tunemoji.network.retrofit.search

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.network.retrofit.model.GsonPostSearchParams
import io.reactivex.Single
import java.net.URLEncoder
import java.util.Locale
import retrofit2.Retrofit

class SearchService(retrofit: Retrofit) {
    private val retrofitService = retrofit.create(RetrofitSearchService::class.java)

    fun clipIds(pageSize: Int, zeroBasedPage: Int, clipIds: List<ClipId>
    ): Single<List<Clip>> {
        return search(pageSize, zeroBasedPage, clipIds)
    }

    private fun search(pageSize: Int, zeroBasedPage: Int, clipIds: List<ClipId>
    ): Single<List<Clip>> {
        var queryString = ("hitsPerPage=$pageSize&page=$zeroBasedPage")
        // Ids a and b give id:"a" OR id:"b"; an empty list adds no clause.
        val params = listOfNotNull(if (clipIds.isEmpty()) null else clipIds
                .joinToString(separator = "\" OR id:\"", prefix = "id:\"", postfix = "\"") { it.id })
                .filterNot { it.isBlank() }

        // Clauses are wrapped in parentheses and joined with AND; with no clause, the filters
        // parameter is left out.
        val encodedParams = if (params.isEmpty()) null else params
                .joinToString(separator = ") AND (", prefix = "(", postfix = ")") { it }
        if (encodedParams != null) {
            // Only the filter is URL-encoded, since it holds quotes, spaces and colons.
            queryString += "&filters=${URLEncoder.encode(encodedParams, "UTF-8")}"
        }
        val queryParams = GsonPostSearchParams(queryString)
        return retrofitService.search("tunemoji-prod-v1-trending",
                translate = true, locale = Locale.getDefault().toString(),
                searchParamsGson = queryParams).map { it.toClips() }
    }
}
