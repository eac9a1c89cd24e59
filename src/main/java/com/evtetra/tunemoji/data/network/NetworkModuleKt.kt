/*
 * Top-level lookups that hand out the network objects NetworkModule registers in Shank, under the
 * same names used there. The "api" and "tunemoji" OkHttpClients and the "tunemoji" Retrofit are
 * taken as singletons from their named scopes. Each environment's Retrofit is fetched with
 * provideNew instead. provideTunemojiService and provideConfigParser are built from these lookups.
 */
@file:JvmName("NetworkModuleKt")

package com.evtetra.tunemoji.data.network

import com.evtetra.tunemoji.data.network.tunemoji.NetworkClips
import com.evtetra.tunemoji.data.network.tunemoji.NetworkComments
import com.evtetra.tunemoji.data.network.tunemoji.NetworkUsers
import com.evtetra.tunemoji.feature.api.provideApiMetadataSource
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.network.VideoInputStreamFactory
import com.evtetra.tunemoji.network.api.TunemojiService
import com.evtetra.tunemoji.network.retrofit.config.ConfigParser
import com.fenbeza.ScopedCache
import com.fenbeza.Shank
import com.mvcoding.mvp.singleFunction
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * This is the client that all three environment Retrofits are built on in NetworkModule.
 */
internal fun provideApiOkHttpClient(): OkHttpClient =
    (Shank
        .named("api") as ScopedCache)
        .provideSingleton(OkHttpClient::class.java)

/**
 * Fetched with provideNew, while the OkHttpClient it wraps is the shared "api" singleton.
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

/**
 * It has the same name as provideOkHttpClient but a different type, so both singletons sit under
 * "tunemoji".
 */
internal fun provideRetrofit(): Retrofit =
    (Shank
        .named("tunemoji") as ScopedCache)
        .provideSingleton(Retrofit::class.java)

/**
 * ConfigParser reads through the SERVICE_BASE_URL Retrofit.
 */
internal fun provideConfigParser(): ConfigParser =
    ConfigParser(provideRetrofit())

/**
 * TunemojiService takes the metadata source first and then its Retrofits by position, so keep
 * the order development, staging, production.
 */
internal fun provideTunemojiService(): TunemojiService =
    TunemojiService(
        provideApiMetadataSource().singleFunction(),
        provideApiDevelopmentRetrofit(),
        provideApiStagingRetrofit(),
        provideApiProductionRetrofit()
    )


/**
 * Unnamed, because NetworkModule registers this one with registerFactory over the "tunemoji"
 * client.
 */
internal fun provideVideoInputStreamFactory(): VideoInputStreamFactory =
    Shank.provideNew(VideoInputStreamFactory::class.java)


/**
 * One per app: each keeps a Retrofit service per environment, built on first use.
 */
fun provideNetworkClips(): NetworkClips = Shank.provideSingleton(NetworkClips::class.java)

/**
 * Like provideNetworkClips, this is a Shank singleton holding NetworkModule's metadata reader.
 */
fun provideNetworkComments(): NetworkComments = Shank.provideSingleton(NetworkComments::class.java)

fun provideNetworkUsers(): NetworkUsers = Shank.provideSingleton(NetworkUsers::class.java)
