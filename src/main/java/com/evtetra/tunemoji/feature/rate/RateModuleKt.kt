/*
 * Gives RateAppContentView.initialize its presenter by asking Shank for a new one.
 */
@file:JvmName("RateModuleKt")

package com.evtetra.tunemoji.feature.rate

import com.fenbeza.Shank

fun provideRateAppContentPresenter(): RateAppContentPresenter = Shank.provideNew(RateAppContentPresenter::class.java)
