/*
 * Lookup helpers: the writer is created anew on each call, while both config sources are shared
 * singletons.
 */
package com.evtetra.tunemoji.feature.config

import com.fenbeza.Shank

fun provideConfigWriter(): RemoteConfigWriter = Shank.provideNew(RemoteConfigWriter::class.java)

fun provideRealRemoteConfigSource(): ConfigSource = Shank.provideSingleton(ConfigSource::class.java)

fun provideRemoteConfigSource(): DebugConfigSource = Shank.provideSingleton(DebugConfigSource::class.java)
