package com.evtetra.tunemoji.network.retrofit.clips

import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.network.retrofit.model.toGson
import io.reactivex.Observable
import retrofit2.Retrofit

class ClipsService(retrofit: Retrofit) {

    private val clipService = retrofit.create(RetrofitClipsService::class.java)

    /**
     * Replaces the body-less Void response with Unit, so callers never receive a Void value.
     */
    fun report(clipId: String, reportReason: ReportReason): Observable<Unit> =
            clipService.report(clipId, reportReason.toGson()).map { Unit }

}
