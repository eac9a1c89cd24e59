/*
 * Returns the shared UploadedClipsSource from Shank's singleton registry.
 */
package com.evtetra.tunemoji.feature.user

import com.fenbeza.Shank

fun provideUploadedClipsSource(): UploadedClipsSource = Shank.provideSingleton(UploadedClipsSource::class.java)
