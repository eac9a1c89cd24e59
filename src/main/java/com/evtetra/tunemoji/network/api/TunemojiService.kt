/*
 * Wraps a Retrofit interface in Rx calls to the clip backend, choosing one of three Retrofit-built
 * services per call by the environment in the request metadata. Most methods first obtain
 * ApiMetadata from the injected supplier, then send its auth token, API key, locale, user id,
 * bucket and a formatted timestamp with the request and map the response into app models.
 * getClips, getClip and getEmojiTags take metadata from the caller instead of fetching it.
 * getErrors turns a failed HTTP response's error body into app error values.
 */
package com.evtetra.tunemoji.network.api

import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.AudioClips
import com.evtetra.tunemoji.model.BatchedEvents
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.model.Error
import com.evtetra.tunemoji.model.ImageTag
import com.evtetra.tunemoji.model.Paging
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.UnknownError
import com.evtetra.tunemoji.model.UnsafeProfilePictureError
import com.evtetra.tunemoji.model.Upload
import com.evtetra.tunemoji.model.UsernameAlreadyExistsError
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.noPosition
import com.evtetra.tunemoji.model.noQuery
import com.evtetra.tunemoji.network.api.models.ApiErrorType
import com.evtetra.tunemoji.network.api.models.ApiErrors
import com.evtetra.tunemoji.network.api.models.PostProfileUpdate
import com.evtetra.tunemoji.network.api.models.audioClips
import com.evtetra.tunemoji.network.api.models.toBody
import com.evtetra.tunemoji.network.api.models.toPost
import com.evtetra.tunemoji.network.api.retrofit.RetrofitTunemojiService
import com.evtetra.tunemoji.network.retrofit.gson
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class TunemojiService(private val getApiMetadata: () -> Single<ApiMetadata>,
                      developmentRetrofit: Retrofit,
                      stagingRetrofit: Retrofit,
                      productionRetrofit: Retrofit) {
    /**
     * Each service proxy is built only when getService first selects its environment, so an
     * environment that is never used never has its proxy created.
     */
    private val developmentRetrofitService by lazy { developmentRetrofit.create(RetrofitTunemojiService::class.java) }
    private val stagingRetrofitService by lazy { stagingRetrofit.create(RetrofitTunemojiService::class.java) }
    private val productionRetrofitService by lazy { productionRetrofit.create(RetrofitTunemojiService::class.java) }
    /**
     * A getter, so every use builds a fresh SimpleDateFormat and formatting on different Rx
     * threads never shares one mutable instance.
     */
    private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

    /**
     * The metadata Single runs first and the upload request is made only after it succeeds; a
     * failure in either surfaces as this Single's error.
     */
    fun createClip(upload: Upload): Single<Clip> = getApiMetadata()
        .flatMap { getService(it.environment)
            .createClip(it.authToken, it.apiKey, upload.toBody())
            .map { it.toClip(noPosition) } }

    fun deleteClip(clipId: String): Completable = getApiMetadata()
        .flatMapCompletable { with (it) {
            getService(environment).deleteClip(authToken, apiKey, localeCode, appUserId, bucket,
                dateFormat.format(dateTime), clipId)
            }
        }

    /**
     * Callers must pass both arguments here, because a function reference does not carry
     * getAudioClips' default query.
     */
    val audioClips: (PageRequest, Query) -> Single<AudioClips> = ::getAudioClips

    private fun getAudioClips(pageRequest: PageRequest, query: Query = noQuery): Single<AudioClips> =
        getApiMetadata()
            .flatMap {
                with(it) {
                    // noQuery is sent as no query parameter at all
                    getService(environment).getAudioClips(authToken, apiKey, localeCode, appUserId, bucket,
                        dateFormat.format(dateTime), pageRequest.offset, pageRequest.limit,
                        if (query == noQuery) null else query.query)
                        .map { audioClips -> audioClips.audioClips }
                }
            }

    /**
     * Builds the same request as getAudioClips, but the response is converted with toVisualParts
     * instead of reading its audio clip list.
     */
    fun getCreatorVideos(pageRequest: PageRequest, query: Query = noQuery): Single<List<VisualPart>> =
        getApiMetadata()
            .flatMap {
                with(it) {
                    getService(environment).getCreatorVideos(authToken, apiKey, localeCode, appUserId, bucket,
                        dateFormat.format(dateTime), pageRequest.offset, pageRequest.limit,
                        if (query == noQuery) null else query.query)
                        .map { audioClips -> audioClips.toVisualParts() }
                }
            }

    /**
     * The older screens read with the metadata they already hold. An empty query and no tags list
     * the featured clips, as the current feed does.
     */
    fun getClips(apiMetadata: ApiMetadata, paging: Paging, query: Query, tags: Collection<Tag>): Single<List<Clip>> =
        with(apiMetadata) {
            // A blank query and an empty tag list are both sent as null, and tags are joined by
            // commas: tags whose queries are "happy" and "sad" send "happy,sad".
            getService(environment).getClips(authToken, apiKey, localeCode, appUserId, bucket,
                dateFormat.format(dateTime), paging.offset, paging.limit,
                query.query.takeIf { it.isNotEmpty() },
                tags.joinToString(",") { it.query }.takeIf { it.isNotEmpty() })
                .map { it.toClips().clips }
        }

    fun getClip(apiMetadata: ApiMetadata, clipId: ClipId): Single<Clip> = with(apiMetadata) {
        getService(environment).getClip(authToken, apiKey, localeCode, appUserId, bucket,
            dateFormat.format(dateTime), clipId.id)
            .map { it.toClip(noPosition) }
    }

    fun getEmojiTags(apiMetadata: ApiMetadata): Single<List<ImageTag>> = with(apiMetadata) {
        getService(environment).getEmojiTags(authToken, apiKey, localeCode, appUserId, bucket,
            dateFormat.format(dateTime))
            .map { it.toEmojiTags() }
    }

    /**
     * Returns the single-argument overload as a function value, so callers can hold it without a
     * reference to this service.
     */
    fun sendBatchedEvents(): (BatchedEvents) -> Completable = ::sendBatchedEvents

    fun sendBatchedEvents(batchedEvents: BatchedEvents): Completable = getApiMetadata()
        .flatMapCompletable { with(it) {
            getService(environment).sendBatchedEvents(authToken, apiKey, localeCode, appUserId, bucket,
                dateFormat.format(dateTime), batchedEvents.toPost())
            }
        }

    fun updateProfile(photoUrl: String?, username: String?, bio: String?): Completable = getApiMetadata()
        .flatMapCompletable { with(it) {
            // The argument order differs from the other calls, with bucket and timestamp placed
            // before appUserId. PostProfileUpdate takes bio before username, and any null field is
            // passed through as null.
            getService(environment).updateProfile(authToken, apiKey, localeCode, bucket,
                dateFormat.format(dateTime), appUserId, PostProfileUpdate(photoUrl, bio, username))
            }
        }

    fun uploadProfilePicture(photoFile: File): Single<String> = getApiMetadata()
        .flatMap {
            // OkHttp reads a file body only when the request is written, so the file must still
            // exist when the call runs.
            val requestBody = RequestBody.create(MediaType.parse("image/*"), photoFile)
            with(it) {
                getService(environment).uploadProfilePicture(authToken, apiKey, requestBody).map { it.url }
            }
        }

    /**
     * Only an HttpException yields decoded errors, and any other exception gives an empty list. If
     * the body is missing or cannot be parsed, the whole result becomes listOf(UnknownError).
     */
    fun getErrors(e: Exception): List<Error> = try {
        when (e) {
            is HttpException -> gson.fromJson(e.response()?.errorBody()?.string(), ApiErrors::class.java)
                .details.map {
                try {
                    // A detail whose error type did not decode ends up as UnknownError for that
                    // entry alone. For example, details of username_already_taken plus an
                    // unrecognised type give UsernameAlreadyExistsError and UnknownError.
                    when (it.errorType) {
                        ApiErrorType.username_already_taken -> UsernameAlreadyExistsError
                        ApiErrorType.unsafe_profile_image -> UnsafeProfilePictureError
                    }
                } catch (e: Exception) {
                    UnknownError
                }
            }
            else -> listOf()
        }
    } catch (e: Exception) {
        listOf(UnknownError)
    }

    /**
     * The when covers every Environment value, so adding a new environment will not compile until
     * it is mapped to a service here.
     */
    private fun getService(environment: Environment) = when (environment) {
        Environment.DEVELOPMENT -> developmentRetrofitService
        Environment.STAGING -> stagingRetrofitService
        Environment.PRODUCTION -> productionRetrofitService
    }
}
