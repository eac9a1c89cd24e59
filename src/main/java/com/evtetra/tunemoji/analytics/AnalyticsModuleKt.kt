@file:JvmName("AnalyticsModuleKt")

package com.evtetra.tunemoji.analytics

import com.fenbeza.Shank

/**
 * Looks Analytics up as a Shank singleton, so callers share one instance.
 */
fun provideAnalytics(): Analytics = Shank.provideSingleton(Analytics::class.java)
