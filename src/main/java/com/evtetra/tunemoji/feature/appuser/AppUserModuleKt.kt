/*
 * Top-level accessors that expose two Shank singletons behind narrower interfaces. The app-user
 * writer and source both return the single AppUserCache, so data written through one is read
 * through the other. The user-variables accessors share one UserVariablesCache in the same way.
 */
@file:JvmName("AppUserModuleKt")

package com.evtetra.tunemoji.feature.appuser

import com.evtetra.tunemoji.datasource.SingleDataSource
import com.evtetra.tunemoji.datasource.ToSingleDataSource
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.UserVariables
import com.fenbeza.Shank
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter

fun provideAppUserWriter(): DataWriter<AppUser> = provideAppUserCache()

fun provideAppUserSource(): DataSource<AppUser> = provideAppUserCache()

fun provideUserVariablesWriter(): UserVariablesCache = provideUserVariablesCache()

/**
 * Each call creates a new ToSingleDataSource adapter, but every adapter wraps the same singleton
 * cache.
 */
fun provideSingleUserVariablesSource(): SingleDataSource<UserVariables> = ToSingleDataSource(provideUserVariablesCache())


// Providers:
fun provideAppUserCache(): AppUserCache = Shank.provideSingleton(AppUserCache::class.java)

fun provideUserVariablesCache(): UserVariablesCache = Shank.provideSingleton(UserVariablesCache::class.java)
