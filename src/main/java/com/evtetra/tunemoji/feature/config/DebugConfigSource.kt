/*
 * Produces the effective remote config by overlaying optional debug values on the real one.
 * combineLatest emits only after both streams have emitted, then again whenever either one
 * changes.
 */
package com.evtetra.tunemoji.feature.config

import com.evtetra.tunemoji.model.DebugValues
import com.evtetra.tunemoji.model.RemoteConfig
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class DebugConfigSource(
        private val getRemoteConfig: () -> Observable<RemoteConfig>,
        private val getDebugValues: () -> Observable<DebugValues>
) : DataSource<RemoteConfig> {

    // A bucket set in the debug values takes precedence over the remote one.
    override fun data(): Observable<RemoteConfig> =
            Observables.combineLatest(getRemoteConfig(), getDebugValues()) { config, debugValues ->
                RemoteConfig(debugValues.bucket ?: config.bucket)
            }

}
