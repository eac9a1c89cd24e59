/*
 * Resolves the services registered in ServicesModule: authentication via provideSingleton, clip
 * download via provideNew.
 */
@file:JvmName("ServicesModuleKt")

package com.evtetra.tunemoji.data.services

import com.fenbeza.Shank

fun provideAuthenticationService(): AuthenticationService =
    Shank.provideSingleton(AuthenticationService::class.java)

fun provideClipDownloadService(): ClipDownloadService =
    Shank.provideNew(ClipDownloadService::class.java)
