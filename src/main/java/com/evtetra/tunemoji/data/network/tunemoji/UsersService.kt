/*
 * Declares the Retrofit interface for user search, profiles, follower lists and follow changes;
 * Retrofit builds the implementation from the annotations. Every method sends the auth token and
 * API key headers. All methods except search also send Accept-Language, X-Bucket and X-Local-Time,
 * and callers must supply those values on each call. Reads return Deferred, which needs a
 * coroutine call adapter. Follow and unfollow return an RxJava Completable, so callers wait for
 * the two kinds differently.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.data.network.tunemoji.models.ProfileResponse
import com.evtetra.tunemoji.data.network.tunemoji.models.UsersResponse
import com.evtetra.tunemoji.network.api.models.FolloweesResponse
import com.evtetra.tunemoji.network.api.models.FollowersResponse
import io.reactivex.Completable
import kotlinx.coroutines.Deferred
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UsersService {
    /**
     * The q value is URL-encoded into the query string by Retrofit; offset and limit page the
     * matches.
     */
    @GET("v1/users")
    fun searchUsers(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("q") query: String
    ): Deferred<UsersResponse>

    /**
     * userId fills the {userId} path segment, and Retrofit encodes it because encoded is not set.
     */
    @GET("v1/users/{userId}")
    fun getProfile(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Header("Accept-Language") locale: String,
            @Header("X-Bucket") bucket: Int,
            @Header("X-Local-Time") localTime: String,
            @Path("userId") userId: String
    ): Deferred<ProfileResponse>

    @GET("v1/users/{userId}/followers")
    fun getFollowers(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Header("Accept-Language") locale: String,
            @Header("X-Bucket") bucket: Int,
            @Header("X-Local-Time") localTime: String,
            @Path("userId") userId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Deferred<FollowersResponse>

    /**
     * Shares its header and paging shape with getFollowers and differs only in path and response
     * type.
     */
    @GET("v1/users/{userId}/followees")
    fun getFollowees(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Header("Accept-Language") locale: String,
            @Header("X-Bucket") bucket: Int,
            @Header("X-Local-Time") localTime: String,
            @Path("userId") userId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Deferred<FolloweesResponse>

    /**
     * PUT and DELETE target the same URL, so follow and unfollow must be given the same userId and
     * followeeId pair; the Completable errors on a non-2xx response.
     */
    @PUT("v1/users/{userId}/followees/{followeeId}")
    fun follow(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Header("Accept-Language") locale: String,
            @Header("X-Bucket") bucket: Int,
            @Header("X-Local-Time") localTime: String,
            @Path("userId") userId: String,
            @Path("followeeId") followeeId: String
    ): Completable

    @DELETE("v1/users/{userId}/followees/{followeeId}")
    fun unfollow(
            @Header("X-Auth-Token") authToken: String,
            @Header("X-Api-Key") apiKey: String,
            @Header("Accept-Language") locale: String,
            @Header("X-Bucket") bucket: Int,
            @Header("X-Local-Time") localTime: String,
            @Path("userId") userId: String,
            @Path("followeeId") followeeId: String
    ): Completable
}
