/*
 * Gets a new DeepLinkPresenter from the factory DeepLinkModule registers with Shank.
 */
@file:JvmName("DeepLinkModuleKt")

package com.evtetra.tunemoji.feature.deeplink

import com.fenbeza.Shank

fun provideDeepLinkPresenter(): DeepLinkPresenter = Shank.provideNew(DeepLinkPresenter::class.java)
