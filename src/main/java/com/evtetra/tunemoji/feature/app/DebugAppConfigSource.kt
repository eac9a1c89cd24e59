package com.evtetra.tunemoji.feature.app

import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.DebugValues
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * The AppConfig counterpart of DebugConfigSource: values set on the debug screen (environment,
 * locale, date) take precedence over the real ones, and a new AppConfig is emitted whenever either
 * side changes.
 */
class DebugAppConfigSource(
    private val realAppConfigSourceGet: () -> Observable<AppConfig>,
    private val appConfigDebugValuesGet: () -> Observable<DebugValues>
) : DataSource<AppConfig> {

    override fun data(): Observable<AppConfig> =
        Observables.combineLatest(realAppConfigSourceGet(), appConfigDebugValuesGet()) { appConfig, debugValues ->
            AppConfig(
                debugValues.environment ?: appConfig.environment,
                debugValues.localeCode ?: appConfig.localeCode,
                debugValues.dateTime
            )
        }
}
