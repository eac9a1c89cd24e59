package com.evtetra.tunemoji.feature.api

import com.evtetra.tunemoji.BuildConfig
import com.evtetra.tunemoji.feature.config.provideRemoteConfigSource
import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.evtetra.tunemoji.provideAppConfigSource
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class ApiModule : ShankModule {

    override fun registerFactories() {
        apiMetadataSource()
    }

    /**
     * The sources are looked up on each read, so a request made after sign-in or after a debug
     * override sees the new values.
     */
    private fun apiMetadataSource() = registerFactory {
        ApiMetadataSource(
            { provideAppConfigSource().data() },
            { provideRemoteConfigSource().data() },
            { provideFirebaseAuthenticationService().authenticationObservable },
            { provideFirebaseAuthenticationService().authToken },
            BuildConfig.API_KEY
        )
    }
}
