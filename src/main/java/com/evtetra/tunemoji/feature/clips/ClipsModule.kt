/*
 * Wires the clips feature into the Shank container. ClipsModule.registerFactories registers one
 * factory for each service, cache and presenter, and the top-level provide functions below fetch
 * instances from Shank by class. Presenter factories take the ClipContent or Clip they show as an
 * argument, and the matching provide function passes it through. Network-backed services get
 * lambdas that look up the Tunemoji service or clip parser each time they run, instead of holding
 * one instance. The provide functions depend on registerFactories having run first, because they
 * resolve through these registrations.
 */
package com.evtetra.tunemoji.feature.clips

import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.provideRxSchedulers2
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.extension.generateFileName
import com.evtetra.tunemoji.extension.getInputStream
import com.evtetra.tunemoji.feature.api.provideApiMetadataSource
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.network.provideClipParser
import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction
import com.evtetra.tunemoji.provideCacheDir
import com.fenbeza.Shank

class ClipsModule : ShankModule {
	override fun registerFactories() {
		clipsPageService()
        bigClipContentPlayingCache()
        bigClipContentPresenter()
		clipSource()
        localVideoSource()
        remoteVideoSource()
        fileVideoService()
        deleteVideoWriter()
        selectedClipContentCache()
		inlineClipContentPresenter()
		clipStatsPresenter()
		clipContentExpandPresenter()
	}

	private fun clipsPageService() {
		// The getClips lambda calls provideTunemojiService() on every invocation, so the service
		// is resolved when a page is fetched, not when ClipsPageService is built.
		registerFactory<ClipsPageService> {
			ClipsPageService(
				provideApiMetadataSource().singleFunction(),
				{ apiMetadata, paging, query, tags -> provideTunemojiService().getClips(apiMetadata, paging, query, tags) }
			)
		}
	}

    private fun bigClipContentPlayingCache() {
        registerFactory<BigClipContentPlayingCache> {
            BigClipContentPlayingCache()
        }
    }

    private fun bigClipContentPresenter() {
        // This two-type registerFactory form declares a factory that needs a ClipContent, which
        // provideBigClipContentPresenter supplies.
        registerFactory<BigClipContentPresenter, ClipContent> { clipContent ->
            BigClipContentPresenter(
                clipContent,
				provideAnalytics(),
                provideBigClipContentPlayingCache(),
                provideEventBus(),
                provideRxSchedulers2()
            )
        }
    }
    
    private fun clipSource() {
        registerFactory<ClipService> {
            ClipService(
                provideApiMetadataSource().singleFunction(),
                { apiMetadata, clipId -> provideTunemojiService().getClip(apiMetadata, clipId) }
            )
        }
    }

    private fun localVideoSource() {
        // LocalVideoSource, RemoteVideoSource and DeleteVideoWriter all get the same
        // provideCacheDir() and Clip::generateFileName. This lets them agree on the cached file
        // for a clip, so a video written by one can be found or deleted by the others.
        registerFactory<LocalVideoSource> {
            LocalVideoSource(
                provideCacheDir(),
                Clip::generateFileName
            )
        }
    }

    private fun remoteVideoSource() {
        registerFactory<RemoteVideoSource> {
            RemoteVideoSource(
                provideCacheDir(),
                Clip::getInputStream,
                Clip::generateFileName
            )
        }
    }

    private fun deleteVideoWriter() {
        registerFactory<DeleteVideoWriter> {
            DeleteVideoWriter(
                provideCacheDir(),
                Clip::generateFileName
            )
        }
    }

    private fun fileVideoService() {
        // FileVideoService gets the LocalVideoSource returned by provideVideoCache together with a
        // RemoteVideoSource, both built by the factories above.
        registerFactory<FileVideoService> {
            FileVideoService(
                    provideVideoCache(),
                    provideRemoteVideoSource()
            )
        }
    }

    private fun selectedClipContentCache() {
        registerFactory<SelectedClipContentCache> {
            SelectedClipContentCache()
        }
    }

	private fun inlineClipContentPresenter() {
		registerFactory<InlineClipContentPresenter, ClipContent> { clipContent ->
            with(provideSelectedClipContentCache()) {
                InlineClipContentPresenter(
                    clipContent,
					provideAnalytics(),
                    { data() },
                    { write(it) },
                    provideEventBus(),
                    provideRxSchedulers2()
                )
            }
		}
	}

	private fun clipStatsPresenter() {
		// The stats lambda takes a clip id and asks provideClipParser() on each call, so
		// ClipStatsPresenter never holds the parser itself.
		registerFactory<ClipStatsPresenter, Clip> { clip ->
			ClipStatsPresenter(
				clip,
				{ clipId -> provideClipParser().clipStats(clipId) },
				provideRxSchedulers2()
			)
		}
	}
    
    private fun clipContentExpandPresenter() {
        registerFactory<ClipContentExpandPresenter, ClipContent> { clipContent ->
            ClipContentExpandPresenter(
                clipContent,
				provideAnalytics(),
                provideEventBus()
            )
        }
    }
}

/**
 * These services and sources resolve through Shank.provideNew, while FileVideoService and
 * SelectedClipContentCache use provideSingleton.
 */
fun provideClipsPageService(): ClipsPageService = Shank.provideNew(ClipsPageService::class.java)

fun provideBigClipContentPlayingCache(): BigClipContentPlayingCache = Shank.provideNew(BigClipContentPlayingCache::class.java)

fun provideClipSource(): ClipService = Shank.provideNew(ClipService::class.java)

fun provideVideoCache(): LocalVideoSource = Shank.provideNew(LocalVideoSource::class.java)

fun provideRemoteVideoSource(): RemoteVideoSource = Shank.provideNew(RemoteVideoSource::class.java)

fun provideFileVideoService(): FileVideoService = Shank.provideSingleton(FileVideoService::class.java)

/**
 * The selected-clip cache comes through provideSingleton, and every InlineClipContentPresenter
 * built by the factory above reads and writes through it.
 */
fun provideSelectedClipContentCache(): SelectedClipContentCache = Shank.provideSingleton(SelectedClipContentCache::class.java)

/**
 * Passes clipContent to Shank as the argument that the registered InlineClipContentPresenter
 * factory receives.
 */
fun provideInlineClipContentPresenter(clipContent: ClipContent): InlineClipContentPresenter = Shank.provideNew(InlineClipContentPresenter::class.java, clipContent)

fun provideBigClipContentPresenter(clipContent: ClipContent): BigClipContentPresenter = Shank.provideNew(BigClipContentPresenter::class.java, clipContent)

fun provideClipStatsPresenter(clip: Clip): ClipStatsPresenter = Shank.provideNew(ClipStatsPresenter::class.java, clip)

fun provideClipContentExpandPresenter(clipContent: ClipContent): ClipContentExpandPresenter = Shank.provideNew(ClipContentExpandPresenter::class.java, clipContent)
