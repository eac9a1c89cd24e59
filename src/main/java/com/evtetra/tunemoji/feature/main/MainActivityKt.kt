/*
 * Launches MainActivity from any Context through ActivityStarter, adding context extras and data
 * before starting.
 */
@file:JvmName("MainActivityKt")

package com.evtetra.tunemoji.feature.main

import android.content.Context

import com.evtetra.tunemoji.feature.ActivityStarter

fun startMainActivity(context: Context) {
    ActivityStarter(context, MainActivity::class)
        .addContextExtrasAndData()
        .start()
}
