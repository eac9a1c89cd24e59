/*
 * Declares the Retrofit contract for clip endpoints. It covers listing featured, followed-users',
 * searched, uploaded and liked clips page by page, plus deleting, liking, unliking and reporting a
 * single clip. Every method returns a Deferred, so the Retrofit instance that creates this service
 * needs a call adapter that produces Deferred, and callers await the result inside a coroutine.
 * Paging always uses the offset and limit query parameters.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.data.network.tunemoji.models.ReportRequest
import com.evtetra.tunemoji.network.api.models.ClipsResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ClipsService {

    /**
     * Only the listing feeds send locale, bucket and local-time headers on top of the auth token
     * and API key.
     */
    @GET("v1/clips")
    fun getFeatured(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<ClipsResponse>

    @GET("v1/users/{userId}/followees/clips")
    fun getFolloweesClips(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<ClipsResponse>

    /**
     * The raw ResponseBody is returned, so callers get success or failure but no parsed model.
     */
    @DELETE("v1/clips/{clipId}")
    fun delete(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("clipId") clipId: String
    ): Deferred<ResponseBody>

    /**
     * Liking is a PUT and unliking is a DELETE on the same user-and-clip like URL, so the two
     * calls mirror each other.
     */
    @PUT("v1/users/{userId}/likes/{clipId}")
    fun like(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("userId") userId: String,
        @Path("clipId") clipId: String
    ): Deferred<ResponseBody>

    @DELETE("v1/users/{userId}/likes/{clipId}")
    fun unlike(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("userId") userId: String,
        @Path("clipId") clipId: String
    ): Deferred<ResponseBody>

    /**
     * Unlike the other calls, this sends no auth or API-key headers, and its path has no v1
     * prefix. The client is identified only by the client_id query, whose default applies when
     * Kotlin callers omit it. Deferred<Void> means no response body is parsed.
     */
    @POST("clips/{clipId}/reports")
    fun report(
        @Path("clipId") clipId: String,
        @Body reportRequest: ReportRequest,
        @Query("client_id") clientId: String = "YOUR_CLIENT_ID"
    ): Deferred<Void>

    /**
     * Uses the same path and headers as getFeatured, so the q query parameter is the only thing
     * that separates a search request from the featured list.
     */
    @GET("v1/clips")
    fun searchClips(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String
    ): Deferred<ClipsResponse>

    /**
     * Sends only the auth token and API key, without the locale, bucket or local-time headers of
     * the feed calls.
     */
    @GET("v1/users/{userId}/clips")
    fun getUploads(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<ClipsResponse>

    @GET("v1/users/{userId}/likes")
    fun getLikes(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<ClipsResponse>
}
