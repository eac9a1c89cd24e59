/*
 * Lets Java callers get a new HomePresenter from Shank.
 */
@file:JvmName("HomeModuleKt")

package com.evtetra.tunemoji.feature.home

import com.fenbeza.Shank

fun provideHomePresenter(): HomePresenter = Shank.provideNew(HomePresenter::class.java)
