/*
 * Declares the Retrofit contract for comments on a clip: paging through them, posting, deleting
 * and reporting. Every call carries the auth token and API key headers and names the clip by id in
 * the path, with individual comments nested beneath it. Results come back as Deferred values to
 * await in a coroutine.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.data.network.tunemoji.models.CommentRequest
import com.evtetra.tunemoji.data.network.tunemoji.models.CommentView
import com.evtetra.tunemoji.data.network.tunemoji.models.CommentsResponse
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

interface CommentsService {

    @GET("v1/clips/{clipId}/comments")
    fun getComments(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("clipId") clipId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<CommentsResponse>

    /**
     * The server's view of the created comment comes back as a CommentView, so the caller can show
     * it without refetching the page.
     */
    @POST("v1/clips/{clipId}/comments")
    fun postComment(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("clipId") clipId: String,
        @Body commentRequest: CommentRequest
    ): Deferred<CommentView>

    @DELETE("v1/clips/{clipId}/comments/{commentId}")
    fun deleteComment(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("clipId") clipId: String,
        @Path("commentId") commentId: String
    ): Deferred<ResponseBody>

    /**
     * Reporting is a PUT on a fixed report sub-path with no request body, and it returns the raw
     * ResponseBody.
     */
    @PUT("v1/clips/{clipId}/comments/{commentId}/report")
    fun reportComment(
        @Header("X-Auth-Token") authToken: String,
        @Header("X-Api-Key") apiKey: String,
        @Path("clipId") clipId: String,
        @Path("commentId") commentId: String
    ): Deferred<ResponseBody>
}
