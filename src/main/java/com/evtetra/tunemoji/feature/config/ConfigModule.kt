/*
 * Registers three config factories: a writer that forwards config to analytics attributes, a
 * source that loads Firebase config and hands it to that writer, and a debug source that combines
 * that source with stored debug values.
 */
package com.evtetra.tunemoji.feature.config

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.firebase.provideFirebaseConfigService
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction

class ConfigModule : ShankModule {

    override fun registerFactories() {
        configWriter()
        configSource()
        debugConfigSource()
    }

    private fun configWriter() {
        registerFactory { RemoteConfigWriter { provideAnalytics().setAttributes(it) } }
    }

    private fun configSource() {
        // provideConfigWriter is resolved inside the callback, so each successful load gets a
        // fresh writer.
        registerFactory { ConfigSource(
            { provideConfigWriter().write(it) },
            { provideFirebaseConfigService().getConfig() }
        ) }
    }

    private fun debugConfigSource() {
        registerFactory { DebugConfigSource(
            provideRealRemoteConfigSource().observableFunction(),
            provideDebugValuesRepository().getDebugValues()
        ) }
    }

}
