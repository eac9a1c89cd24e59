/*
 * Typed accessors over Shank for AppModule's registrations. provideNew runs the factory on every
 * call, while provideSingleton reuses the first result, so all callers share one EventBus and one
 * real AppConfigSource.
 */
@file:JvmName("AppModuleKt")

package com.evtetra.tunemoji

import android.content.Context
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.feature.app.AppConfigSource
import com.evtetra.tunemoji.feature.app.DebugAppConfigSource
import com.fenbeza.Shank

fun provideContext(): Context = Shank.provideNew(Context::class.java)

fun provideRxSchedulers(): RxSchedulers = Shank.provideNew(RxSchedulers::class.java)

fun provideRxSchedulers2(): com.mvcoding.mvp.RxSchedulers = Shank.provideNew(com.mvcoding.mvp.RxSchedulers::class.java)

fun provideEventBus(): EventBus = Shank.provideSingleton(EventBus::class.java)

fun provideLocalTimeProvider(): LocalTimeProvider = Shank.provideNew(LocalTimeProvider::class.java)

fun provideTimestampProvider(): TimestampProvider = Shank.provideNew(TimestampProvider::class.java)

fun provideRealAppConfigSource(): AppConfigSource = Shank.provideSingleton(AppConfigSource::class.java)

/**
 * Each call builds a new debug wrapper, but every wrapper reads the shared real source.
 */
fun provideAppConfigSource(): DebugAppConfigSource = Shank.provideNew(DebugAppConfigSource::class.java)
