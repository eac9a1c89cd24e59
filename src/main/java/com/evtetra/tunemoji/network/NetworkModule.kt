package com.evtetra.tunemoji.network

import com.evtetra.creator.network.retrofit.algolia.AlgoliaSearchService
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.network.api.TunemojiService
import com.evtetra.tunemoji.network.retrofit.clips.ClipsService
import com.evtetra.tunemoji.network.retrofit.config.ConfigParser
import com.evtetra.tunemoji.network.retrofit.firebase.FirebaseStorageService
import com.evtetra.tunemoji.network.retrofit.search.SearchService
import com.fenbeza.ScopedCache
import com.fenbeza.Shank
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The cast fails with ClassCastException if the "api" scope is not a ScopedCache. provideSingleton
 * returns the instance held in that scope, not a fresh one.
 */
internal fun provideApiOkHttpClient(): OkHttpClient =
    (Shank
        .named("api") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

/**
 * provideNew is used here, so each call gets its own Retrofit for the DEVELOPMENT name and nothing
 * is shared between calls.
 */
internal fun provideApiDevelopmentRetrofit(): Retrofit =
    Shank
        .named(Environment.DEVELOPMENT.name)
        .provideNew(Retrofit::class.java)

internal fun provideApiStagingRetrofit(): Retrofit =
    Shank
        .named(Environment.STAGING.name)
        .provideNew(Retrofit::class.java)

internal fun provideApiProductionRetrofit(): Retrofit =
    Shank
        .named(Environment.PRODUCTION.name)
        .provideNew(Retrofit::class.java)

internal fun provideOkHttpClient(): OkHttpClient =
    (Shank
        .named("tunemoji") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

internal fun provideOkHttpClientSearch(): OkHttpClient =
    (Shank
        .named("search") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

internal fun provideOkHttpClientTags(): OkHttpClient =
    (Shank
        .named("tags") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

/**
 * Shares the "tunemoji" scope name with provideOkHttpClient. ConfigParser and ClipsService both
 * receive this same Retrofit.
 */
internal fun provideRetrofit(): Retrofit =
    (Shank
        .named("tunemoji") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

internal fun provideRetrofitSearch(): Retrofit =
    (Shank
        .named("search") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

internal fun provideFirebaseStorageRetrofit(): Retrofit =
    (Shank
        .named("firebase_storage") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

internal fun provideSearchService(): SearchService =
    SearchService(provideRetrofitSearch())

internal fun provideConfigParser(): ConfigParser =
    ConfigParser(provideRetrofit())

internal fun provideClipParser(): ClipsService =
    ClipsService(provideRetrofit())

/**
 * TunemojiService takes its Retrofits by position, so keep the order development, staging,
 * production.
 */
internal fun provideTunemojiService(): TunemojiService =
    TunemojiService(
        provideApiDevelopmentRetrofit(),
        provideApiStagingRetrofit(),
        provideApiProductionRetrofit()
    )


internal fun provideAlgoliaOkHttpClient(): OkHttpClient =
    (Shank
        .named("algolia") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

/**
 * Uses the same "algolia" scope name as provideAlgoliaOkHttpClient.
 */
internal fun provideAlgoliaRetrofit(): Retrofit =
    (Shank
        .named("algolia") as ScopedCache)
        .provideSingleton(Retrofit::class.java)


internal fun provideFirebaseStorageService(): FirebaseStorageService =
    FirebaseStorageService(provideFirebaseStorageRetrofit())


/**
 * Each call returns a new factory, not a cached one.
 */
internal fun provideVideoInputStreamFactory(): VideoInputStreamFactory =
    Shank.provideNew(VideoInputStreamFactory::class.java)


internal fun provideAlgoliaSearchService(): AlgoliaSearchService =
    Shank.provideNew(AlgoliaSearchService::class.java)
