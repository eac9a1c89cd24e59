/*
 * Gives callers typed accessors over Shank for the send feature's objects. Presenters come from
 * provideNew, called with the arguments their SendModule factories take. The sources and the
 * service come from provideSingleton, called with no arguments. JvmName fixes the generated class
 * name as SendModuleKt for Java callers.
 */
@file:JvmName("SendModuleKt")

package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.fenbeza.Shank

/**
 * The arguments are passed in the same order as the SendModule factory's parameters, option first
 * and then clip.
 */
fun provideAppSendOptionPresenter(appSendOption: AppSendOption, clip: Clip): AppSendOptionPresenter =
        Shank.provideNew(AppSendOptionPresenter::class.java, appSendOption, clip)

fun provideRightsHolderRestrictedSupportedAppsSource(): RightsHolderRestrictedSupportedAppsSource =
        Shank.provideSingleton(RightsHolderRestrictedSupportedAppsSource::class.java)

fun provideSupportedAppsSource(): SupportedAppsSource =
        Shank.provideSingleton(SupportedAppsSource::class.java)

fun provideAppSendOptionsSource(): AppSendOptionsService =
        Shank.provideSingleton(AppSendOptionsService::class.java)

fun provideAppSendOptionsPresenter(clip: Clip): AppSendOptionsPresenter = Shank.provideNew(AppSendOptionsPresenter::class.java, clip)
