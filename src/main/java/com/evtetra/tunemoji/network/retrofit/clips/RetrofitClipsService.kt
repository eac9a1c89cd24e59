/*
 * Describes three clip endpoints as a Retrofit interface; ClipsService builds it with
 * retrofit.create and maps each raw Gson response into app models.
 */
package com.evtetra.tunemoji.network.retrofit.clips

import com.evtetra.tunemoji.network.retrofit.clips.model.GsonStatsResponse
import com.evtetra.tunemoji.network.retrofit.model.GsonClips
import com.evtetra.tunemoji.network.retrofit.model.GsonPostReport
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitClipsService {

    /**
     * The reason travels as a JSON body, and ClipsService turns the empty Void response into Unit.
     */
    @POST("clips/{clipId}/reports")
    fun report(@Path("clipId") clipId: String, @Body gsonPostReport: GsonPostReport): Observable<Void>

    @GET("clips/{clipId}/stats")
    fun stats(@Path("clipId") clipId: String): Single<GsonStatsResponse>

    @GET("users/{userId}/clips")
    fun userClips(@Path("userId") userId: String): Observable<GsonClips>
}
