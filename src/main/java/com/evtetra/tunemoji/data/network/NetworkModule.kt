package com.evtetra.tunemoji.data.network

import com.evtetra.tunemoji.BuildConfig
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.network.tunemoji.NetworkComments
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.feature.api.provideApiMetadataSource
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.network.VideoInputStreamFactory
import com.evtetra.tunemoji.network.retrofit.RetrofitBuilder
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.fenbeza.shankkotlin.registerNamedFactory
import com.mvcoding.mvp.singleFunction
import kotlinx.coroutines.rx2.await
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Registers the HTTP clients and Retrofits the provide functions in NetworkModuleKt look up by
 * name: one Retrofit per [Environment] for the v1 API (named after the environment, sharing the
 * "api" client), and the "tunemoji" client and Retrofit for clip reports, sharing rights and media
 * downloads. Base URLs come from BuildConfig's settings.
 */
class NetworkModule : ShankModule {

    override fun registerFactories() {
        apiOkHttpClient()
        apiRetrofit(Environment.DEVELOPMENT, BuildConfig.API_DEVELOPMENT_BASE_URL)
        apiRetrofit(Environment.STAGING, BuildConfig.API_STAGING_BASE_URL)
        apiRetrofit(Environment.PRODUCTION, BuildConfig.API_PRODUCTION_BASE_URL)
        okHttpClient()
        retrofit()
        searchRetrofit()
        firebaseStorageRetrofit()
        videoInputStreamFactory()
        networkClips()
        networkComments()
        networkUsers()
    }

    private fun apiOkHttpClient() = registerNamedFactory("api") { OkHttpClient() }

    private fun apiRetrofit(environment: Environment, baseUrl: String) = registerNamedFactory(environment.name) {
        RetrofitBuilder(baseUrl).withOkHttpClient(provideApiOkHttpClient()).build()
    }

    private fun okHttpClient() = registerNamedFactory("tunemoji") { OkHttpClient() }

    private fun retrofit() = registerNamedFactory("tunemoji") {
        RetrofitBuilder(BuildConfig.SERVICE_BASE_URL).withOkHttpClient(provideOkHttpClient()).build()
    }

    /**
     * The older version's clip search index and storage bucket (its likes tab and competition
     * card), on the "tunemoji" client.
     */
    private fun searchRetrofit() = registerNamedFactory("search") {
        RetrofitBuilder(BuildConfig.SEARCH_BASE_URL).withOkHttpClient(provideOkHttpClient()).build()
    }

    private fun firebaseStorageRetrofit() = registerNamedFactory("firebase_storage") {
        RetrofitBuilder(BuildConfig.FIREBASE_STORAGE_BASE_URL).withOkHttpClient(provideOkHttpClient()).build()
    }

    private fun videoInputStreamFactory() = registerFactory { VideoInputStreamFactory(provideOkHttpClient()) }

    private fun networkClips() = registerFactory { NetworkClips(::getApiMetadata, provideAnalytics()) }

    private fun networkComments() = registerFactory { NetworkComments(::getApiMetadata, provideAnalytics()) }

    private fun networkUsers() = registerFactory { NetworkUsers(::getApiMetadata, provideAnalytics()) }

    /**
     * Read again for every request, so it carries the current user, token and overrides.
     */
    private suspend fun getApiMetadata(): ApiMetadata = provideApiMetadataSource().singleFunction()().await()
}
