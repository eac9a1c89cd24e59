/*
 * Top-level lookup functions that hand out the feature's objects from Shank. The selected-part
 * cache is one unscoped singleton, seen either as a source or as a writer. The search-query cache
 * is a singleton per Scope. Parts sources and part presenters are new on each call, and the list
 * and search presenters are singletons in a View's activity scope.
 */
@file:JvmName("VisualModuleKt")

package com.evtetra.tunemoji.feature.creator.visual

import android.view.View

import com.evtetra.tunemoji.extension.shank
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.VisualPart
import com.fenbeza.Scope
import com.fenbeza.Shank
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter

import fenbeza.com.shankandroid.activityScope
import fenbeza.com.shankandroid.withActivityScope

fun provideSelectedVisualPartCache(): SelectedVisualPartCache =
  Shank.provideSingleton(SelectedVisualPartCache::class.java)

/**
 * Source and writer both come from provideSingleton, so writes through one reach subscribers of
 * the other.
 */
fun provideSelectedVisualPartSource(): DataSource<VisualPart> =
  provideSelectedVisualPartCache()

fun provideSelectedVisualPartWriter(): DataWriter<VisualPart> =
  provideSelectedVisualPartCache()

fun provideVisualPartsSource(scope: Scope): VisualPartsSource =
  Shank.provideNew(VisualPartsSource::class.java, scope)

fun provideVisualSearchQueryCache(scope: Scope): VisualSearchQueryCache =
  scope.shank().provideSingleton(VisualSearchQueryCache::class.java)

fun provideVisualSearchQuerySource(scope: Scope): DataSource<Query> =
  provideVisualSearchQueryCache(scope)

fun provideVisualPartPresenter(visualPart: VisualPart): VisualPartPresenter =
  Shank.provideNew(VisualPartPresenter::class.java, visualPart)

fun View.provideVisualPartsPresenter(): VisualPartsPresenter =
  withActivityScope.provideSingleton(VisualPartsPresenter::class.java, activityScope)

fun View.provideVisualSearchPresenter(): VisualSearchPresenter =
  withActivityScope.provideSingleton(VisualSearchPresenter::class.java, activityScope)
