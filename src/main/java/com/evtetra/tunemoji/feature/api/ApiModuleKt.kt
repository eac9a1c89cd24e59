@file:JvmName("ApiModuleKt")

package com.evtetra.tunemoji.feature.api

import com.fenbeza.Shank

/**
 * A new source per call; the services it reads are shared.
 */
fun provideApiMetadataSource(): ApiMetadataSource = Shank.provideNew(ApiMetadataSource::class.java)
