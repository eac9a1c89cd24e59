/*
 * Registers with the Shank container the factories that the provider functions in ServicesModuleKt
 * resolve: the authentication service and the clip download service.
 */
package com.evtetra.tunemoji.data.services

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.data.services.firebase.FirebaseAuthenticationService
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.onesignal.OneSignal

class ServicesModule : ShankModule {
    override fun registerFactories() {
        authenticationService()
        clipDownloadService()
    }

    private fun authenticationService() {
        // Binds the interface to the Firebase implementation; analytics is looked up each time
        // this factory is invoked.
        registerFactory<AuthenticationService> {
            FirebaseAuthenticationService(
                // Tags the OneSignal push user with the authenticated user id
                { user -> OneSignal.sendTag("userId", user.userId) },
                provideAnalytics()
            )
        }
    }

    private fun clipDownloadService() {
        // Registered under its concrete type, because ClipDownloadService implements no interface.
        registerFactory { ClipDownloadService() }
    }
}
