/*
 * Top-level accessors that call Shank.provideNew for the retriever and clip download service types
 * registered in DownloadModule.
 */
@file:JvmName("DownloadModuleKt")

package com.evtetra.tunemoji.feature.download

import com.fenbeza.Shank

fun provideMediaMetadataRetriever(): MediaMetadataRetriever = Shank.provideNew(MediaMetadataRetriever::class.java)

fun provideDownloadClipService(): DownloadClipService = Shank.provideNew(DownloadClipService::class.java)
