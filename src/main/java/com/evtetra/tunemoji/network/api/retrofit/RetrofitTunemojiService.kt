/*
 * Declares the Tunemoji backend's HTTP endpoints as a Retrofit interface, which Retrofit
 * implements at runtime. Every method sends the auth token and API key as headers. Most methods
 * also take locale, user id, bucket and local time, so callers supply the full header set on each
 * call. The RxJava return types are cold: no request is sent until the Single or Completable is
 * subscribed, and HTTP error statuses arrive as errors on that stream.
 */
package com.evtetra.tunemoji.network.api.retrofit

import com.evtetra.tunemoji.network.api.models.AudioClipsResponse
import com.evtetra.tunemoji.network.api.models.BatchedEventsPost
import com.evtetra.tunemoji.network.api.models.ClipView
import com.evtetra.tunemoji.network.api.models.ClipsResponse
import com.evtetra.tunemoji.network.api.models.CreateSoundGifBody
import com.evtetra.tunemoji.network.api.models.CreatorVideos
import com.evtetra.tunemoji.network.api.models.EmojiTags
import com.evtetra.tunemoji.network.api.models.PostProfileUpdate
import com.evtetra.tunemoji.network.api.models.ProfilePictureUploadResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Relative paths such as "v1/clips" are resolved against the base URL given to RetrofitBuilder, so
 * that URL must end with a slash.
 */
interface RetrofitTunemojiService {
    /**
     * Pages creator videos by offset and limit. A null query is left out of the URL, which lists
     * without a search filter. The Int bucket header is sent as its decimal text.
     */
    @GET("v1/creator/videos")
    fun getCreatorVideos(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String? = null
    ): Single<CreatorVideos>

    /**
     * Uses the same paging, headers and null-query handling as getCreatorVideos, against the audio
     * list.
     */
    @GET("v1/creator/audios")
    fun getAudioClips(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String? = null
    ): Single<AudioClipsResponse>

    /**
     * Sends only the auth and API key headers. The Gson converter serializes the body to JSON, and
     * the created clip comes back as a ClipView.
     */
    @POST("v1/clips")
    fun createClip(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Body createClip: CreateSoundGifBody
    ): Single<ClipView>

    /**
     * clipId is URL-encoded into the path. The Completable discards any response body and errors
     * on a non-2xx status.
     */
    @DELETE("v1/clips/{clipId}")
    fun deleteClip(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Path("clipId") clipId: String
    ): Completable

    /**
     * The caller builds the RequestBody, so its media type and bytes go out as given, bypassing
     * the Gson converter.
     */
    @POST("v1/media/profileimage")
    fun uploadProfilePicture(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Body image: RequestBody
    ): Single<ProfilePictureUploadResponse>

    /**
     * The user id goes in the path rather than in an X-User-Id header, and the PostProfileUpdate
     * body is sent as JSON.
     */
    @PATCH("v1/users/{userId}")
    fun updateProfile(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Path("userId") userId: String,
        @Body postProfileUpdate: PostProfileUpdate
    ): Completable

    /**
     * Posts many clip stats in one request. Completion only means the server answered with a 2xx
     * status.
     */
    @POST("v1/stats/clips")
    fun sendBatchedEvents(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Body batchedEventsPost: BatchedEventsPost
    ): Completable

    /**
     * The older home feed: a null query and null tags list the featured clips; tags are one
     * comma-separated parameter and a clip must carry each of them.
     */
    @GET("v1/clips")
    fun getClips(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("q") query: String?,
        @Query("tags") tags: String?
    ): Single<ClipsResponse>

    /**
     * Fetches one clip by id with the full header set and returns the same ClipView type that
     * createClip returns.
     */
    @GET("v1/clips/{clipId}")
    fun getClip(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String,
        @Path("clipId") clipId: String
    ): Single<ClipView>

    /**
     * The emoji tags of the older home's tag bar.
     */
    @GET("v1/tags/emoji")
    fun getEmojiTags(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("Accept-Language") locale: String,
        @Header("X-User-Id") userId: String,
        @Header("X-Bucket") bucket: Int,
        @Header("X-Local-Time") localTime: String
    ): Single<EmojiTags>
}
