/*
 * Top-level accessor that gets SharedPrefs from Shank, under the JVM class name PrefsModuleKt.
 */
@file:JvmName("PrefsModuleKt")

package com.evtetra.tunemoji.prefs

import com.fenbeza.Shank

fun provideSharedPrefs(): SharedPrefs = Shank.provideNew(SharedPrefs::class.java)
