package com.evtetra.tunemoji.network.retrofit.clips

import com.evtetra.tunemoji.network.retrofit.model.GsonPostReport
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitClipsService {

    /**
     * clipId fills the path segment; the report reason travels as the request body.
     */
    @POST("clips/{clipId}/reports")
    fun report(@Path("clipId") clipId: String, @Body gsonPostReport: GsonPostReport): Observable<Void>

}
