/*
 * Wires the content feature into the Shank container and exposes the provider functions that read
 * from it. The main list path runs from ContentsPresenter and the "popular" presenter through
 * ContentsSource, which pages through ContentsPageService using the query and tag streams of
 * ClipsFilterSource. ContentsPageService merges the clips page with the competition and rate-app
 * sources. Likes and uploads each have a named PagingContentItemsSource wrapped by a same-named
 * ContentItemsPresenter2. registerFactories must have run before any provide function here is
 * called, since each one looks up a registered factory.
 */
package com.evtetra.tunemoji.feature.content

import com.evtetra.tunemoji.BusinessConstants
import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.datasource.runFunction
import com.evtetra.tunemoji.datasource.singleFunction
import com.evtetra.tunemoji.datasource.writeFunction
import com.evtetra.tunemoji.feature.appuser.provideSingleUserVariablesSource
import com.evtetra.tunemoji.feature.appuser.provideUserVariablesWriter
import com.evtetra.tunemoji.feature.clips.provideClipsPageService
import com.evtetra.tunemoji.feature.likes.provideLikesCache
import com.evtetra.tunemoji.feature.search.provideQueryCache
import com.evtetra.tunemoji.feature.tags.provideSelectedImageTagCache
import com.evtetra.tunemoji.feature.user.provideUploadedClipsSource
import com.evtetra.tunemoji.model.ClipContent
import com.evtetra.tunemoji.model.ClipId
import com.evtetra.tunemoji.model.Content
import com.evtetra.tunemoji.model.ContentContext
import com.evtetra.tunemoji.model.LikesContentTag
import com.evtetra.tunemoji.model.Tag
import com.evtetra.tunemoji.model.UploadsContentTag
import com.evtetra.tunemoji.network.provideFirebaseStorageService
import com.evtetra.tunemoji.network.provideSearchService
import com.evtetra.tunemoji.provideEventBus
import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.provideRxSchedulers2
import com.evtetra.tunemoji.provideTimestampProvider
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.fenbeza.shankkotlin.registerNamedFactory
import io.reactivex.Single
import android.view.View
import com.fenbeza.Shank
import fenbeza.com.shankandroid.activityScope

class ContentModule : ShankModule {
    /**
     * Registration order is free: every factory body calls its provide* dependencies inside a
     * lambda, so they are resolved when an instance is built, not while registering.
     */
    override fun registerFactories() {
        rateAppSingleSource()
        competitionSingleSource()
        contentPageService()
        contentFilterSource()
        contentsSource()

        likesContentItemsSource()
        uploadsContentItemsSource()

        popularContentItemsPresenter()
        likesContentItemsPresenter()
        uploadsContentItemsPresenter()
        impressionPresenter()
        contentsPresenter()
    }

    private fun rateAppSingleSource() {
        registerFactory<RateAppSingleSource> {
            // Only the single-read and write functions of the user variables objects are handed
            // on, so RateAppSingleSource sees nothing else of them.
            val userVariablesSource = provideSingleUserVariablesSource()
            val userVariablesWriter = provideUserVariablesWriter()
            RateAppSingleSource(
                userVariablesSource.singleFunction(),
                userVariablesWriter.writeFunction(),
                provideTimestampProvider()
            )
        }
    }

    private fun competitionSingleSource() {
        registerFactory<CompetitionSingleSource> {
            // The storage service is looked up once per factory run and captured by the lambda
            // below.
            val firebaseStorageService = provideFirebaseStorageService()
            CompetitionSingleSource(
                provideTimestampProvider(),
                {
                    // The competition is read again on each invocation rather than once
                    // when the factory runs.
                    firebaseStorageService.getCompetition()
                }
            )
        }
    }

    private fun contentPageService() {
        registerFactory<ContentsPageService> {
            val clipsPageService = provideClipsPageService()
            val competitionSingleSource = provideCompetitionSingleSource()
            val rateAppSingleSource = provideRateAppSingleSource()
            ContentsPageService(
                clipsPageService.runFunction(),
                competitionSingleSource.singleFunction(),
                rateAppSingleSource.singleFunction()
            )
        }
    }

    private fun contentFilterSource() {
        // Both arguments are lambdas, so the query and tag streams are fetched from the caches
        // when ClipsFilterSource asks for them; each selected tag value is cast to Tag.
        registerFactory<ClipsFilterSource> {
            val queryCache = provideQueryCache()
            val selectedImageTagCache = provideSelectedImageTagCache()
            ClipsFilterSource(
                { queryCache.data() },
                { selectedImageTagCache.data().map { it as Tag } }
            )
        }
    }

    private fun contentsSource() {
        registerFactory<ContentsSource> {
            // The page service comes from provideNew but is captured once here; the ContentsSource
            // requested through provideSingleton keeps that one instance.
            val contentFilterSource = provideContentFilterSource()
            val contentPageService = provideContentPageService()
            ContentsSource(
                BusinessConstants.CLIPS_PER_PAGE,
                { contentFilterSource.data() },
                { contentPageService.run(it) },
                provideRxSchedulers2()
            )
        }
    }

    private fun likesContentItemsSource() {
        // The name "likes" must match provideFavoritesContentItemsSource and the "likes" presenter
        // factory.
        registerNamedFactory<PagingContentItemsSource>("likes") {
            val searchService = provideSearchService()
            val likedClipIdsSource = provideLikesCache()
            PagingContentItemsSource(
                provideEventBus(),
                BusinessConstants.CLIPS_PER_PAGE
            ) { contentPageData ->
                likedClipIdsSource.data().firstOrError().flatMap { clipIds ->
                    if (clipIds.isEmpty()) {
                        // No liked ids means no search call and an empty page.
                        Single.just(emptyList())
                    } else {
                        // Every liked id is sent with each request; the service is given the page
                        // and pageSize to cut the page.
                        searchService.clipIds(contentPageData.pageSize, contentPageData.page, clipIds)
                            .map { clips ->
                                // Clips are ordered like their ids in the likes list
                                val orderById = clipIds.withIndex().associate { it.value to it.index }
                                // One tag set is built per page and shared by all its items.
                                val tags = setOf(LikesContentTag)
                                // With likes [B, A, C] and clips returned as [A, C, B], the map is
                                // {B=0, A=1, C=2}, so the page becomes [B, A, C]; a clip whose id
                                // is not in the map gets a null key, which sortedBy places first.
                                clips.sortedBy { orderById[ClipId(it.clipId)] }
                                    .mapIndexed { index, clip ->
                                        ClipContent(
                                            clip,
                                            ContentContext(tags, index)
                                        )
                                    }
                            }
                    }
                }
            }
        }
    }

    private fun uploadsContentItemsSource() {
        // The name "uploads" must match provideUserContentItemsSource and the "uploads" presenter
        // factory.
        registerNamedFactory<PagingContentItemsSource>("uploads") {
            val userClipIdsSource = provideUploadedClipsSource()
            PagingContentItemsSource(
                provideEventBus(),
                BusinessConstants.CLIPS_PER_PAGE,
                { false },
                {
                    // No paging data is read here: each request maps the first emitted list of
                    // uploaded clips in full.
                    userClipIdsSource.data().firstOrError()
                        .map {
                            // The index in ContentContext is the clip's position in that uploaded
                            // list.
                            it.mapIndexed { index, clip ->
                                ClipContent(
                                    clip,
                                    ContentContext(setOf(UploadsContentTag), index)
                                )
                            }
                        }
                }
            )
        }
    }

    private fun popularContentItemsPresenter() {
        // The content argument may be null and is passed straight to the presenter; each presenter
        // gets a new translator wrapping the shared ContentsSource.
        registerNamedFactory<ContentItemsPresenter2<*>>("popular") { content: Content? ->
            ContentItemsPresenter2(
                content,
                PopularContentTranslatorSource(provideContentsSource()),
                provideEventBus(),
                provideRxSchedulers()
            )
        }
    }

    private fun likesContentItemsPresenter() {
        // The source comes from provideSingleton under "likes", so it is the same object the
        // favorites helpers return.
        registerNamedFactory<ContentItemsPresenter2<*>>("likes") { content: Content? ->
            ContentItemsPresenter2(
                content,
                provideFavoritesContentItemsSource(),
                provideEventBus(),
                provideRxSchedulers()
            )
        }
    }

    private fun uploadsContentItemsPresenter() {
        registerNamedFactory<ContentItemsPresenter2<*>>("uploads") { content: Content? ->
            ContentItemsPresenter2(
                content,
                provideUserContentItemsSource(),
                provideEventBus(),
                provideRxSchedulers()
            )
        }
    }

    /**
     * Unlike the list presenters, this factory takes a non-null Content.
     */
    private fun impressionPresenter() =
        registerFactory<ImpressionPresenter> { content: Content ->
            ImpressionPresenter(
                content,
                provideAnalytics(),
                provideRxSchedulers()
            )
        }

    private fun contentsPresenter() {
        // The presenter reads the same ContentsSource and ClipsFilterSource as the one requested
        // through provideSingleton inside ContentsSource, so both see the same filter changes.
        registerFactory<ContentsPresenter> {
            val contentFilterSource = provideContentFilterSource()
            ContentsPresenter(
                provideContentsSource(),
                { contentFilterSource.data() },
                provideRxSchedulers2()
            )
        }
    }
}

fun provideFavoritesContentItemsSource() = Shank.named("likes").provideSingleton(
    PagingContentItemsSource::class.java
)

fun provideUserContentItemsSource() = Shank.named("uploads").provideSingleton(
    PagingContentItemsSource::class.java
)

/**
 * Resolved in activityScope under "likes" with content as the factory argument; the cast to
 * ContentItemsPresenter2<PagingContentItemsSource> is unchecked because of type erasure and holds
 * only because that factory passes a PagingContentItemsSource.
 */
fun View.provideFavoritesContentItemsPresenter(content: Content?): ContentItemsPresenter2<PagingContentItemsSource> = Shank.named("likes").with(activityScope).provideSingleton(
    ContentItemsPresenter2::class.java, content
) as ContentItemsPresenter2<PagingContentItemsSource>

/**
 * Same lookup and unchecked cast as the favorites presenter, under the "uploads" name.
 */
fun View.provideUserContentItemsPresenter(content: Content?): ContentItemsPresenter2<PagingContentItemsSource> = Shank.named("uploads").with(activityScope).provideSingleton(
    ContentItemsPresenter2::class.java, content
) as ContentItemsPresenter2<PagingContentItemsSource>

/**
 * provideNew builds a fresh RateAppSingleSource on each call, so each ContentsPageService gets its
 * own.
 */
fun provideRateAppSingleSource() = Shank.provideNew(
    RateAppSingleSource::class.java
)

/**
 * Each call runs the competition factory again, looking up the storage service anew.
 */
fun provideCompetitionSingleSource() = Shank.provideNew(
        CompetitionSingleSource::class.java
)

fun provideContentPageService() = Shank.provideNew(
        ContentsPageService::class.java
)

/**
 * Requested through provideSingleton, so ContentsSource and ContentsPresenter are handed the
 * filter source held under this key.
 */
fun provideContentFilterSource() = Shank.provideSingleton(
        ClipsFilterSource::class.java
)

fun provideContentsSource() = Shank.provideSingleton(
    ContentsSource::class.java
)

/**
 * A new presenter per call, each built around the ContentsSource from provideContentsSource.
 */
fun provideContentsPresenter() = Shank.provideNew(
    ContentsPresenter::class.java
)

/**
 * content is forwarded as the argument of the ImpressionPresenter factory lambda.
 */
fun provideImpressionPresenter(content: Content) = Shank.provideNew(
        ImpressionPresenter::class.java, content
)
