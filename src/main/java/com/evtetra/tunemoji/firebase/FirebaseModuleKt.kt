/*
 * Lookup functions for the Firebase services that FirebaseModule registers with Shank. Only the
 * authentication service is fetched through provideSingleton; the others use provideNew, so their
 * callers should not count on sharing one instance.
 */
@file:JvmName("FirebaseModuleKt")

package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.firebase.auth.FirebaseAuthService
import com.evtetra.tunemoji.firebase.auth.FirebaseAuthenticationService
import com.evtetra.tunemoji.firebase.config.FirebaseConfigService
import com.evtetra.tunemoji.firebase.database.FirebaseAppUserService
import com.evtetra.tunemoji.firebase.database.FirebaseLikesService
import com.evtetra.tunemoji.firebase.messaging.FirebaseNotificationsSubscriber
import com.fenbeza.Shank

/**
 * UsersModule's token lambda calls this on each token request.
 */
fun provideFirebaseAuthenticationService(): FirebaseAuthenticationService =
    Shank.provideSingleton(FirebaseAuthenticationService::class.java)

fun provideFirebaseConfigService(): FirebaseConfigService =
    Shank.provideNew(FirebaseConfigService::class.java)

/**
 * FirebaseModule's app user factory calls this while building each FirebaseAppUserService.
 */
fun provideFirebaseAuthService(): FirebaseAuthService = Shank.provideNew(FirebaseAuthService::class.java)

fun provideFirebaseAppUserService(): FirebaseAppUserService = Shank.provideNew(FirebaseAppUserService::class.java)

fun provideFirebaseLikesService(): FirebaseLikesService = Shank.provideNew(FirebaseLikesService::class.java)

fun provideFirebaseNotificationsSubscriber(): FirebaseNotificationsSubscriber =
    Shank.provideNew(FirebaseNotificationsSubscriber::class.java)
