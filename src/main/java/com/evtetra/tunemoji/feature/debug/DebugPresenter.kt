/*
 * Drives a debug screen for overriding configuration values. When a view attaches, app config,
 * remote config and stored debug values are combined, and each field is shown to the view as a
 * DebugValue. Each save takes the latest value of every field, builds a new DebugValues, writes it
 * on the io scheduler and closes the view. Subscriptions end when the view detaches.
 */
package com.evtetra.tunemoji.feature.debug

import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.Environment
import com.evtetra.tunemoji.model.RemoteConfig
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.Date

/**
 * Debug Presenter
 */
class DebugPresenter(
        private val getAppConfig: () -> Observable<AppConfig>,
        private val getRemoteConfig: () -> Observable<RemoteConfig>,
        private val getDebugValues: () -> Observable<DebugValues>,
        private val setDebugValues: (DebugValues) -> Unit,
        private val schedulers: RxSchedulers
) : Presenter<DebugPresenter.View>() {

    override fun onViewAttached(view: DebugPresenter.View) {
        super.onViewAttached(view)

        // combineLatest waits until all three sources have emitted once, then emits again whenever
        // any of them does. Sources are subscribed on io, and results arrive on main for the view
        // calls.
        subscribeUntilDetached(
                Observables.combineLatest(
                        getAppConfig(),
                        getRemoteConfig(),
                        getDebugValues()) { appConfig, remoteConfig, debugValues ->
                    Triple(appConfig, remoteConfig, debugValues)
                }
                        .subscribeOn(schedulers.io)
                        .observeOn(schedulers.main)) { (appConfig, remoteConfig, debugValues) ->
            val maybeEnvironmentChanges = view
                    .environmentChanges(DebugValue("Environment", appConfig.environment, debugValues.environment))
                    .startWith(MaybeValue(debugValues.environment))

            val maybeBucketChanges = view
                    .bucketChanges(DebugValue("Bucket", remoteConfig.bucket, debugValues.bucket))
                    .startWith(MaybeValue(debugValues.bucket))

            val maybeLocaleCodeChanges = view
                    .localeCodeChanges(DebugValue("Locale", appConfig.localeCode, debugValues.localeCode))
                    .startWith(MaybeValue(debugValues.localeCode))

            val maybeDateTimeChanges = view
                    .dateTimeChanges(DebugValue("Date time", appConfig.dateTime, debugValues.dateTime))
                    .startWith(MaybeValue(debugValues.dateTime))

            // Index 0 of the combined array is the save event itself, the latest maybe-values follow.
            val saves = view.saves()
                    .withLatestFrom(
                            listOf(
                                    maybeEnvironmentChanges,
                                    maybeBucketChanges,
                                    maybeLocaleCodeChanges,
                                    maybeDateTimeChanges)) { values ->
                        @Suppress("UNCHECKED_CAST")
                        val maybeEnvironment = values[1] as MaybeValue<Environment>
                        // The casts are unchecked, so indexes 1 to 4 must follow the listOf order
                        // above. A mismatch shows up only when the field is used.
                        @Suppress("UNCHECKED_CAST")
                        val maybeBucket = values[2] as MaybeValue<Int>
                        @Suppress("UNCHECKED_CAST")
                        val maybeLocale = values[3] as MaybeValue<String>
                        @Suppress("UNCHECKED_CAST")
                        val maybeDateTime = values[4] as MaybeValue<Date>
                        // A save after changing only the bucket from 2 to 5 yields the stored
                        // environment, locale and date time with bucket 5.
                        DebugValues(maybeEnvironment.maybe, maybeBucket.maybe, maybeLocale.maybe, maybeDateTime.maybe)
                    }
                    .observeOn(schedulers.io)
                    .doOnNext { setDebugValues(it) }
                    .observeOn(schedulers.main)

            // setDebugValues runs on io before the event moves to main, so close is called after
            // the write call returns.
            subscribeUntilDetached(saves) { view.close() }
        }
    }

    /**
     * Pairs the configured value with the stored override, which may be null, under a display
     * title.
     */
    data class DebugValue<out T>(val title: String, val realValue: T, val debugValue: T?)

    /**
     * Wraps a nullable value because RxJava 2 streams cannot carry null items.
     */
    data class MaybeValue<out T>(val maybe: T?)

    interface View : Presenter.View {
        fun environmentChanges(environment: DebugValue<Environment>): Observable<MaybeValue<Environment>>

        fun bucketChanges(bucket: DebugValue<Int>): Observable<MaybeValue<Int>>

        fun localeCodeChanges(localeCode: DebugValue<String>): Observable<MaybeValue<String>>

        fun dateTimeChanges(dateTime: DebugValue<Date>): Observable<MaybeValue<Date>>

        fun saves(): Observable<Unit>

        fun close()
    }
}
