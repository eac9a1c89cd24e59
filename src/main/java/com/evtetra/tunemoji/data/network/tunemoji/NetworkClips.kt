/*
 * Wraps the clip endpoints of the backend in suspend functions. Each one switches to
 * Dispatchers.IO, obtains ApiMetadata by invoking getApiMetadata, passes that to getService and
 * makes one service call with its values. Delete, like and unlike await the response and then send
 * an analytics event, so the event is recorded only if the request finished without throwing. Read
 * calls turn the awaited response into clips with toClips() and page through it using PageRequest
 * offset and limit. Metadata is requested anew on every call; this class holds only its two
 * constructor values.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ClipDeleted
import com.evtetra.tunemoji.analytics.ClipLiked
import com.evtetra.tunemoji.analytics.ClipReported
import com.evtetra.tunemoji.analytics.ClipUnliked
import com.evtetra.tunemoji.data.network.provideRetrofit
import com.evtetra.tunemoji.data.network.tunemoji.models.toRequest
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.ReportReason
import com.evtetra.tunemoji.network.retrofit.clips.RetrofitClipsService
import com.evtetra.tunemoji.network.retrofit.model.GsonPostReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The lambda given to NetworkApi builds a ClipsService from a Retrofit instance. Every method here
 * except report reaches that service only through getService, using freshly fetched metadata.
 */
class NetworkClips(
    private val getApiMetadata: suspend () -> ApiMetadata,
    private val analytics: Analytics
) : NetworkApi<ClipsService>({ retrofit -> retrofit.create(ClipsService::class.java) }) {

    suspend fun report(clipId: String, reportReason: ReportReason) {
        withContext(Dispatchers.IO) {
            // Unlike the other calls, report builds its own RetrofitClipsService from
            // provideRetrofit() and sends no metadata values. awaitFirst suspends until the stream
            // emits and throws if it completes without emitting, in which case ClipReported is
            // never sent.
            provideRetrofit().create(RetrofitClipsService::class.java)
                .report(clipId, GsonPostReport(reportReason.toRequest().reason))
                .awaitFirst()
            analytics.sendEvent(ClipReported(clipId, reportReason))
        }
    }

    suspend fun deleteClip(clipId: String) {
        withContext(Dispatchers.IO) {
            // run makes the fetched metadata the receiver, so this inside the block is the
            // metadata handed to getService.
            getApiMetadata.invoke().run {
                getService(this)
                    .delete(authToken, apiKey, clipId)
                    .await()
            }
            analytics.sendEvent(ClipDeleted(clipId))
        }
    }

    suspend fun like(clipId: String) {
        withContext(Dispatchers.IO) {
            // Like and unlike send appUserId along with the clip id, while delete sends only the
            // clip id after the two credentials.
            getApiMetadata.invoke().run {
                getService(this)
                    .like(authToken, apiKey, appUserId, clipId)
                    .await()
            }
            analytics.sendEvent(ClipLiked(clipId))
        }
    }

    suspend fun unlike(clipId: String) {
        withContext(Dispatchers.IO) {
            getApiMetadata.invoke().run {
                getService(this)
                    .unlike(authToken, apiKey, appUserId, clipId)
                    .await()
            }
            analytics.sendEvent(ClipUnliked(clipId))
        }
    }

    // Featured, followees and search requests also send localeCode, bucket and localTime(). Offset
    // and limit are passed unchanged; for example, offset 20 with limit 10 asks for up to ten
    // clips after the first twenty.
    suspend fun getFeatured(pageRequest: PageRequest): List<Clip> {
        return withContext(Dispatchers.IO) {
            getApiMetadata.invoke().run {
                getService(this)
                    .getFeatured(
                        authToken,
                        apiKey,
                        localeCode,
                        bucket,
                        localTime(),
                        pageRequest.offset,
                        pageRequest.limit
                    )
                    .await()
                    .toClips().clips
            }
        }
    }

    suspend fun getFolloweesClips(pageRequest: PageRequest): List<Clip> {
        return withContext(Dispatchers.IO) {
            getApiMetadata.invoke().run {
                getService(this)
                    .getFolloweesClips(
                        authToken,
                        apiKey,
                        localeCode,
                        bucket,
                        localTime(),
                        appUserId,
                        pageRequest.offset,
                        pageRequest.limit
                    )
                    .await()
                    .toClips().clips
            }
        }
    }

    suspend fun getLikes(userId: String, pageRequest: PageRequest): List<Clip> {
        return withContext(Dispatchers.IO) {
            // The userId here comes from the caller rather than from the metadata, as it also does
            // in getUploads, so the listed user can differ from the app user.
            getApiMetadata.invoke().run {
                getService(this)
                    .getLikes(authToken, apiKey, userId, pageRequest.offset, pageRequest.limit)
                    .await()
                    .toClips().clips
            }
        }
    }

    suspend fun getUploads(userId: String, pageRequest: PageRequest): List<Clip> {
        return withContext(Dispatchers.IO) {
            getApiMetadata.invoke().run {
                getService(this)
                    .getUploads(authToken, apiKey, userId, pageRequest.offset, pageRequest.limit)
                    .await()
                    .toClips().clips
            }
        }
    }

    suspend fun searchClips(query: Query, pageRequest: PageRequest): List<Clip> {
        return withContext(Dispatchers.IO) {
            // An empty query returns an empty list before any metadata is fetched or any request
            // is made.
            if (query.isEmpty()) {
                return@withContext emptyList<Clip>()
            }

            getApiMetadata.invoke().run {
                getService(this)
                    .searchClips(
                        authToken,
                        apiKey,
                        localeCode,
                        bucket,
                        localTime(),
                        pageRequest.offset,
                        pageRequest.limit,
                        query.query
                    )
                    .await()
                    .toClips().clips
            }
        }
    }
}
