/*
 * The cache and tags source are shared singletons, while every presenter request builds a new
 * instance.
 */
@file:JvmName("TagsModuleKt")

package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.model.ImageTag
import com.fenbeza.Shank

fun provideSelectedImageTagCache(): SelectedImageTagCache = Shank.provideSingleton(SelectedImageTagCache::class.java)

/**
 * imageTag is handed to the one-parameter factory registered in TagsModule.
 */
fun provideImageTagPresenter(imageTag: ImageTag): ImageTagPresenter = Shank.provideNew(ImageTagPresenter::class.java, imageTag)

internal fun provideImageTagsSource(): ImageTagsSource = Shank.provideSingleton(ImageTagsSource::class.java)

internal fun provideImageTagsPresenter(): ImageTagsPresenter = Shank.provideNew(ImageTagsPresenter::class.java)
