/*
 * Launch helpers for the splash screen built on the shared activity starter; one variant adds a
 * deep link to the request before starting.
 */
@file:JvmName("SplashActivityKt")

package com.evtetra.tunemoji.feature.splash

import android.content.Context
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.feature.deeplink.addDeepLink
import com.evtetra.tunemoji.model.DeepLink

fun Context.startSplashActivity(deepLink: DeepLink) = ActivityStarter(this, SplashActivity::class).addDeepLink(deepLink).start()

fun Context.startSplashActivity() = ActivityStarter(this, SplashActivity::class).start()
