/*
 * Asks Shank for a new splash presenter made by the factory that the splash module registers.
 */
@file:JvmName("SplashModuleKt")

package com.evtetra.tunemoji.feature.splash

import com.fenbeza.Shank

fun provideSplashPresenter(): SplashPresenter = Shank.provideNew(SplashPresenter::class.java)
