/*
 * Registers with Shank a factory that builds the Analytics instance as a CombinedAnalytics over
 * Firebase, Crashlytics, Facebook and the app's own TunemojiAnalytics backend. All dependencies
 * come from other provide functions called inside the factory lambda, not at registration. Those
 * providers therefore only have to work once Analytics is requested.
 */
package com.evtetra.tunemoji.analytics

import com.evtetra.tunemoji.data.network.provideTunemojiService
import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.evtetra.tunemoji.function
import com.evtetra.tunemoji.provideAppConfigSource
import com.evtetra.tunemoji.provideContext
import com.evtetra.tunemoji.provideLocalTimeProvider
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.singleFunction

class AnalyticsModule : ShankModule {
    override fun registerFactories() {
        analytics()
    }

    private fun analytics(): Unit {
        registerFactory(Analytics::class) {
            val context = provideContext()
            CombinedAnalytics(
                    FirebaseAnalytics(context),
                    CrashlyticsAnalytics(),
                    FacebookAnalytics(context),
                    TunemojiAnalytics(
                            singleFunction(provideAppConfigSource()),
                            { provideFirebaseAuthenticationService().authenticationObservable.firstOrError() },
                            provideLocalTimeProvider().function(),
                            provideRxSchedulers2(),
                            provideTunemojiService().sendBatchedEvents()
                    )
            )
        }
    }
}
