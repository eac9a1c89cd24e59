package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.firebase.auth.FirebaseAuthService
import com.evtetra.tunemoji.firebase.auth.FirebaseAuthenticationService
import com.evtetra.tunemoji.firebase.config.FirebaseConfigService
import com.evtetra.tunemoji.firebase.database.FirebaseAppUserService
import com.evtetra.tunemoji.firebase.database.FirebaseLikesService
import com.evtetra.tunemoji.firebase.messaging.FirebaseNotificationsSubscriber
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.onesignal.OneSignal

class FirebaseModule : ShankModule {

    override fun registerFactories() {
        firebaseAuthenticationService()
        firebaseConfigService()
        firebaseOldAuthService()
        firebaseAppUserService()
        firebaseLikesService()
        firebaseNotificationsSubscriber()
    }

    private fun firebaseAuthenticationService() =
        registerFactory<FirebaseAuthenticationService> {
            FirebaseAuthenticationService(
                onLoggedIn = { authentication -> OneSignal.sendTag("userId", authentication.userId) },
                scheduler = provideRxSchedulers().io)
        }

    private fun firebaseConfigService() =
        registerFactory<FirebaseConfigService> {
            // debug is fixed to false, and both services do their work on the io
            // scheduler.
            FirebaseConfigService(
                scheduler = provideRxSchedulers().io,
                debug = false)
        }

    // The older version's services: its sign-in, its app user and likes in the Realtime Database,
    // and its notification topics. Their nodes lie at the top of the database (empty root).
    private fun firebaseOldAuthService() =
        registerFactory<FirebaseAuthService> { FirebaseAuthService(provideRxSchedulers().io) }

    private fun firebaseAppUserService() =
        registerFactory<FirebaseAppUserService> { FirebaseAppUserService("", provideFirebaseAuthService()) }

    private fun firebaseLikesService() =
        registerFactory<FirebaseLikesService> { FirebaseLikesService("", provideRxSchedulers().io) }

    private fun firebaseNotificationsSubscriber() =
        registerFactory<FirebaseNotificationsSubscriber> { FirebaseNotificationsSubscriber() }
}
