/*
 * Lookup helpers: one presenter per view's activity scope, and one global Shank singleton for the
 * query cache.
 */
@file:JvmName("SearchModuleKt")

package com.evtetra.tunemoji.feature.search

import android.view.View
import com.fenbeza.Shank
import fenbeza.com.shankandroid.getWithActivityScope

fun View.provideQueryPresenter(): QueryPresenter =
    getWithActivityScope().provideSingleton(QueryPresenter::class.java)

fun provideQueryCache(): QueryCache =
    Shank.provideSingleton(QueryCache::class.java)
