/*
 * Exposes the users API as suspend functions that run on the IO dispatcher and return model types.
 * Each call first fetches a fresh ApiMetadata and passes its auth token and API key to the service
 * from getService. Most calls also pass the locale, bucket and a timestamp from localTime. Each
 * call then awaits the Rx result and maps the response. Follow and unfollow record an analytics
 * event once the request has completed.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.UserFollowed
import com.evtetra.tunemoji.analytics.UserUnfollowed
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.PageRequest
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.User
import com.evtetra.tunemoji.model.UserProfile
import com.evtetra.tunemoji.data.network.tunemoji.models.ProfileResponse
import com.evtetra.tunemoji.data.network.tunemoji.models.UsersResponse
import com.evtetra.tunemoji.network.api.models.FolloweesResponse
import com.evtetra.tunemoji.network.api.models.FollowersResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

/**
 * The lambda tells NetworkApi how to create UsersService from a Retrofit instance.
 */
class NetworkUsers(
    private val getApiMetadata: suspend () -> ApiMetadata,
    private val analytics: Analytics
) : NetworkApi<UsersService>(
    { retrofit -> retrofit.create(UsersService::class.java) }
) {
    // Metadata is read once per call, so the token, key and timestamp in one request all come from
    // the same snapshot. A null response yields null rather than an exception.
    suspend fun getUserProfile(userId: String): UserProfile? = withContext(Dispatchers.IO) {
        val metadata = getApiMetadata()
        val timestamp = localTime(metadata)
        val response: ProfileResponse? = getService(metadata).getProfile(
            metadata.authToken,
            metadata.apiKey,
            metadata.localeCode,
            metadata.bucket,
            timestamp,
            userId
        ).await()
        response?.toUserProfile()
    }

    // Search sends only the auth token, the API key, the paging values and the raw query string,
    // with no locale, bucket or timestamp.
    suspend fun searchUsers(query: Query, pageRequest: PageRequest): List<User> = withContext(Dispatchers.IO) {
        // An empty query is answered locally without calling the API
        if (query.isEmpty()) {
            emptyList()
        } else {
            val metadata = getApiMetadata()
            val response: UsersResponse = getService(metadata)
                .searchUsers(
                    metadata.authToken,
                    metadata.apiKey,
                    pageRequest.offset,
                    pageRequest.limit,
                    query.query
                ).await()
            response.toUsers()
        }
    }

    // Offset and limit are passed through unchanged; for example, offset 20 and limit 10 ask the
    // service for the third page of ten.
    suspend fun getFollowers(userId: String, pageRequest: PageRequest): List<User> = withContext(Dispatchers.IO) {
        val metadata = getApiMetadata()
        val timestamp = localTime(metadata)
        val response: FollowersResponse = getService(metadata).getFollowers(
            metadata.authToken,
            metadata.apiKey,
            metadata.localeCode,
            metadata.bucket,
            timestamp,
            userId,
            pageRequest.offset,
            pageRequest.limit
        ).await()
        response.toFollowers()
    }

    // This has the same request shape as getFollowers, but it calls getFollowees and maps the
    // result with toFollowees.
    suspend fun getFollowees(userId: String, pageRequest: PageRequest): List<User> = withContext(Dispatchers.IO) {
        val metadata = getApiMetadata()
        val timestamp = localTime(metadata)
        val response: FolloweesResponse = getService(metadata).getFollowees(
            metadata.authToken,
            metadata.apiKey,
            metadata.localeCode,
            metadata.bucket,
            timestamp,
            userId,
            pageRequest.offset,
            pageRequest.limit
        ).await()
        response.toFollowees()
    }

    // The acting user's id comes from metadata.appUserId, and userId is the account being
    // followed.
    suspend fun follow(userId: String): Unit = withContext(Dispatchers.IO) {
        val metadata = getApiMetadata()
        val timestamp = localTime(metadata)
        getService(metadata).follow(
            metadata.authToken,
            metadata.apiKey,
            metadata.localeCode,
            metadata.bucket,
            timestamp,
            metadata.appUserId,
            userId
        ).await()
        // This line is reached only after await returns. If the request throws, the exception
        // propagates and no UserFollowed event is sent.
        analytics.sendEvent(UserFollowed(userId))
    }

    suspend fun unfollow(userId: String): Unit = withContext(Dispatchers.IO) {
        val metadata = getApiMetadata()
        val timestamp = localTime(metadata)
        getService(metadata).unfollow(
            metadata.authToken,
            metadata.apiKey,
            metadata.localeCode,
            metadata.bucket,
            timestamp,
            metadata.appUserId,
            userId
        ).await()
        // As in follow, UserUnfollowed is sent only after the unfollow request completes without
        // throwing.
        analytics.sendEvent(UserUnfollowed(userId))
    }
}
