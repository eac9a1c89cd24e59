/*
 * Shank lookups: the likes cache is requested as a singleton, while each writer or presenter call
 * asks for a new instance, the presenter built for the given clip.
 */
@file:JvmName("LikesModuleKt")

package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.model.ClipContent
import com.fenbeza.Shank

fun provideLikesCache() : LikesCache = Shank.provideSingleton(LikesCache::class.java)

fun provideLikeStateWriter() : LikeStateWriter = Shank.provideNew(LikeStateWriter::class.java)

fun provideLikePresenter(clipContent: ClipContent) : LikePresenter = Shank.provideNew(LikePresenter::class.java, clipContent)
