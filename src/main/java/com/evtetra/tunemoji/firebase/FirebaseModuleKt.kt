@file:JvmName("FirebaseModuleKt")

package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.firebase.auth.FirebaseAuthenticationService
import com.evtetra.tunemoji.firebase.config.FirebaseConfigService
import com.fenbeza.Shank

/**
 * One shared instance, so token callbacks and OneSignal tagging come from a single service.
 */
fun provideFirebaseAuthenticationService(): FirebaseAuthenticationService =
    Shank.provideSingleton(FirebaseAuthenticationService::class.java)

/**
 * Returns a new config service on every call.
 */
fun provideFirebaseConfigService(): FirebaseConfigService =
    Shank.provideNew(FirebaseConfigService::class.java)
