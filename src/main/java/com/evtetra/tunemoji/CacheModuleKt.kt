/*
 * Returns the named cache directory, built once and then reused.
 */
@file:JvmName("CacheModuleKt")

package com.evtetra.tunemoji

import com.fenbeza.Shank
import java.io.File

const val NAME_CACHE_DIR = "CACHE_DIR"

fun provideCacheDir(): File {
    return Shank.named(NAME_CACHE_DIR).provideSingleton(File::class.java)
}
