package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.fenbeza.Shank

fun provideClipsPageService(): ClipsPageService = Shank.provideNew(ClipsPageService::class.java)

fun provideBigClipContentPlayingCache(): BigClipContentPlayingCache = Shank.provideNew(BigClipContentPlayingCache::class.java)

fun provideClipSource(): ClipService = Shank.provideNew(ClipService::class.java)

fun provideVideoCache(): LocalVideoSource = Shank.provideNew(LocalVideoSource::class.java)

fun provideRemoteVideoSource(): RemoteVideoSource = Shank.provideNew(RemoteVideoSource::class.java)

/**
 * One shared service, so all callers read clips through the same local and remote video sources.
 */
fun provideFileVideoService(): FileVideoService = Shank.provideSingleton(FileVideoService::class.java)

fun provideSelectedClipContentCache(): SelectedClipContentCache = Shank.provideSingleton(SelectedClipContentCache::class.java)

/**
 * The content is handed to Shank as the construction argument, so each content gets its own
 * presenter.
 */
fun provideInlineClipContentPresenter(clipContent: ClipContent): InlineClipContentPresenter = Shank.provideNew(InlineClipContentPresenter::class.java, clipContent)

fun provideBigClipContentPresenter(clipContent: ClipContent): BigClipContentPresenter = Shank.provideNew(BigClipContentPresenter::class.java, clipContent)

fun provideClipStatsPresenter(clip: Clip): ClipStatsPresenter = Shank.provideNew(ClipStatsPresenter::class.java, clip)

fun provideClipContentExpandPresenter(clipContent: ClipContent): ClipContentExpandPresenter = Shank.provideNew(ClipContentExpandPresenter::class.java, clipContent)
