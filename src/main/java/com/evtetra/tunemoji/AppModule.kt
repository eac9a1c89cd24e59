/*
 * Registers the app-wide Shank factories: the Context, two scheduler bundles, the event bus, the
 * logger, the time sources and the config sources. registerFactories only records lambdas. Each
 * lambda runs when the matching provide function in AppModuleKt asks for its type, and that
 * function decides whether the result is reused. The Context factory returns the instance passed
 * to the constructor, which App gives as the Application.
 */
package com.evtetra.tunemoji

import android.content.Context
import com.evtetra.tunemoji.events.EventBus
import com.evtetra.tunemoji.events.PublishEventBus
import com.evtetra.tunemoji.feature.app.AppConfigSource
import com.evtetra.tunemoji.feature.app.DebugAppConfigSource
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction
import com.evtetra.tunemoji.room.provideDebugValuesRepository
import com.evtetra.tunemoji.room.debug.DebugValuesRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppModule(private val context: Context) : ShankModule {
    override fun registerFactories() {
        context()
        rxSchedulers()
        rxSchedulers2()
        eventBus()
        logger()
        localTimeProvider()
        timestampProvider()
        appConfigSource()
        debugAppConfigSource()
    }

    private fun context() = registerFactory {
        context
    }

    private fun rxSchedulers() = registerFactory {
        RxSchedulers(
            main = AndroidSchedulers.mainThread(),
            io = Schedulers.io(),
            computation = Schedulers.computation()
        )
    }

    /**
     * Same three schedulers as the app's own RxSchedulers, built for the mvp library's type. Named
     * arguments keep the different parameter order from mixing them up.
     */
    private fun rxSchedulers2() = registerFactory {
        com.mvcoding.mvp.RxSchedulers(
            io = Schedulers.io(),
            main = AndroidSchedulers.mainThread(),
            computation = Schedulers.computation()
        )
    }

    private fun eventBus() = registerFactory<EventBus> {
        PublishEventBus()
    }

    /**
     * Anything that resolves Logger gets NoLogger, so its debug messages are dropped.
     * AndroidLogger is the implementation that writes to logcat.
     */
    private fun logger() = registerFactory<Logger> { NoLogger() }

    private fun localTimeProvider() = registerFactory<LocalTimeProvider> {
        SystemLocalTimeProvider()
    }

    private fun timestampProvider() = registerFactory<TimestampProvider> {
        SystemTimestampProvider()
    }

    private fun appConfigSource() = registerFactory {
        AppConfigSource(BuildConfig.DEBUG)
    }

    /**
     * The real source comes from provideRealAppConfigSource, a singleton, so every
     * DebugAppConfigSource built here wraps the same AppConfigSource instance. Its two inputs are
     * the real source's observable and the stored debug values.
     */
    private fun debugAppConfigSource() = registerFactory {
        val realAppConfigSource = provideRealAppConfigSource()
        val debugValuesRepository: DebugValuesRepository = provideDebugValuesRepository()
        DebugAppConfigSource(
            realAppConfigSourceGet = realAppConfigSource.observableFunction(),
            appConfigDebugValuesGet = debugValuesRepository.getDebugValues()
        )
    }


}
