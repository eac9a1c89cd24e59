/*
 * Typed lookups for the audio feature that resolve the factories AudioModule registers. The query
 * and selected-clip repositories come back as singletons, so every consumer shares one state; each
 * other call builds a new instance. JvmName sets the Java class name for these functions.
 */
@file:JvmName("AudioModuleKt")

package com.evtetra.tunemoji.feature.creator.audio

import com.evtetra.tunemoji.model.AudioClip
import com.fenbeza.Shank

fun provideAudioClipsQueryRepository(): AudioClipsQueryRepository = Shank.provideSingleton(AudioClipsQueryRepository::class.java)

fun provideAudioClipsPageService(): AudioClipsPageService = Shank.provideNew(AudioClipsPageService::class.java)

fun provideAudioClipsSource(): AudioClipsSource = Shank.provideNew(AudioClipsSource::class.java)

fun provideSelectedAudioClipRepository(): SelectedAudioClipRepository = Shank.provideSingleton(SelectedAudioClipRepository::class.java)

fun provideAudioClipsSearchPresenter(): AudioClipsSearchPresenter = Shank.provideNew(AudioClipsSearchPresenter::class.java)

fun provideAudioClipsPresenter(): AudioClipsPresenter = Shank.provideNew(AudioClipsPresenter::class.java)

fun provideAudioClipPresenter(audioClip: AudioClip): AudioClipPresenter = Shank.provideNew(AudioClipPresenter::class.java, audioClip)
