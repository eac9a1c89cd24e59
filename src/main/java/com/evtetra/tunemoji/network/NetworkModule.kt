/*
 * Exposes internal accessors for the networking objects. Most of them fetch a singleton
 * OkHttpClient or Retrofit from a named Shank scope cast to ScopedCache. The service accessors
 * then wrap those Retrofit instances, so each call reuses the scope's cached Retrofit. Scopes keep
 * configurations separate: "search" and "tags" get distinct clients, while "search" and "algolia"
 * each share one name between their client and Retrofit.
 */
package com.evtetra.tunemoji.network

import com.evtetra.creator.network.retrofit.algolia.AlgoliaSearchService
import com.evtetra.tunemoji.data.network.provideRetrofit
import com.evtetra.tunemoji.network.retrofit.clips.ClipsService
import com.evtetra.tunemoji.network.retrofit.firebase.FirebaseStorageService
import com.evtetra.tunemoji.network.retrofit.search.SearchService
import com.fenbeza.ScopedCache
import com.fenbeza.Shank
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The cast to ScopedCache throws ClassCastException if the named scope is of another type.
 */
internal fun provideOkHttpClientSearch(): OkHttpClient =
    (Shank
        .named("search") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

internal fun provideOkHttpClientTags(): OkHttpClient =
    (Shank
        .named("tags") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

internal fun provideRetrofitSearch(): Retrofit =
    (Shank
        .named("search") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

internal fun provideFirebaseStorageRetrofit(): Retrofit =
    (Shank
        .named("firebase_storage") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

/**
 * Each call builds a new SearchService, but it wraps the same "search" Retrofit singleton.
 */
internal fun provideSearchService(): SearchService =
    SearchService(provideRetrofitSearch())

/**
 * Uses provideRetrofit from the data.network package instead of a named Shank scope.
 */
internal fun provideClipParser(): ClipsService =
    ClipsService(provideRetrofit())

internal fun provideAlgoliaOkHttpClient(): OkHttpClient =
    (Shank
        .named("algolia") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

internal fun provideAlgoliaRetrofit(): Retrofit =
    (Shank
        .named("algolia") as ScopedCache)
        .provideSingleton(Retrofit::class.java)


internal fun provideFirebaseStorageService(): FirebaseStorageService =
    FirebaseStorageService(provideFirebaseStorageRetrofit())


/**
 * Uses Shank.provideNew instead of a named scoped singleton.
 */
internal fun provideAlgoliaSearchService(): AlgoliaSearchService =
    Shank.provideNew(AlgoliaSearchService::class.java)
