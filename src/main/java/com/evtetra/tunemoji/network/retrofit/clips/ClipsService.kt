package com.evtetra.tunemoji.network.retrofit.clips

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.ClipStats
import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.model.UserId
import com.evtetra.tunemoji.network.retrofit.model.toGson
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Retrofit

class ClipsService(retrofit: Retrofit) {

    private val clipService = retrofit.create(RetrofitClipsService::class.java)

    /**
     * Replaces the body-less Void response with Unit, so callers never receive a Void value.
     */
    fun report(clipId: String, reportReason: ReportReason): Observable<Unit> =
            clipService.report(clipId, reportReason.toGson()).map { Unit }

    /**
     * The latest play, send and like counts of a clip, for the older clip overlay.
     */
    fun clipStats(clipId: ClipId): Single<ClipStats> = clipService.stats(clipId.id).map { it.toClipStats() }

    /**
     * The clips a user uploaded, for the older profile's uploads tab.
     */
    fun myClips(userId: UserId): Observable<List<Clip>> = clipService.userClips(userId.id).map { it.toClips() }
}
