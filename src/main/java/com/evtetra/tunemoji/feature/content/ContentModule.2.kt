package com.evtetra.tunemoji.feature.content

import android.view.View
import com.evtetra.tunemoji.model.Content
import com.fenbeza.Shank
import fenbeza.com.shankandroid.activityScope

/**
 * The "likes" and "uploads" names keep two separate singletons of the same source type; the
 * presenter providers below use the same names to pair with them.
 */
fun provideFavoritesContentItemsSource() = Shank.named("likes").provideSingleton(
    PagingContentItemsSource::class.java
)

fun provideUserContentItemsSource() = Shank.named("uploads").provideSingleton(
    PagingContentItemsSource::class.java
)

/**
 * Held per name within the activity scope, so views in one activity asking for "likes" share one
 * presenter.
 */
fun View.provideFavoritesContentItemsPresenter(content: Content?): ContentItemsPresenter2<PagingContentItemsSource> = Shank.named("likes").with(activityScope).provideSingleton(
    ContentItemsPresenter2::class.java, content
) as ContentItemsPresenter2<PagingContentItemsSource>

fun View.provideUserContentItemsPresenter(content: Content?): ContentItemsPresenter2<PagingContentItemsSource> = Shank.named("uploads").with(activityScope).provideSingleton(
    ContentItemsPresenter2::class.java, content
) as ContentItemsPresenter2<PagingContentItemsSource>

/**
 * provideNew returns a fresh instance on every call, unlike the singletons above.
 */
fun provideRateAppSingleSource() = Shank.provideNew(
    RateAppSingleSource::class.java
)

fun provideCompetitionSingleSource() = Shank.provideNew(
        CompetitionSingleSource::class.java
)

fun provideContentPageService() = Shank.provideNew(
        ContentsPageService::class.java
)

fun provideContentFilterSource() = Shank.provideSingleton(
        ClipsFilterSource::class.java
)

fun provideContentsSource() = Shank.provideSingleton(
    ContentsSource::class.java
)

fun provideContentsPresenter() = Shank.provideNew(
    ContentsPresenter::class.java
)

fun provideImpressionPresenter(content: Content) = Shank.provideNew(
        ImpressionPresenter::class.java, content
)
