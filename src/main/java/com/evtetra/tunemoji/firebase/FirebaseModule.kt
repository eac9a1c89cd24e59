package com.evtetra.tunemoji.firebase

import com.evtetra.tunemoji.provideRxSchedulers
import com.evtetra.tunemoji.firebase.auth.FirebaseAuthenticationService
import com.evtetra.tunemoji.firebase.config.FirebaseConfigService
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.onesignal.OneSignal

class FirebaseModule : ShankModule {

    override fun registerFactories() {
        firebaseAuthService()
        firebaseConfigService()
    }

    private fun firebaseAuthService() =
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
}
