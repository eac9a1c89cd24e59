package com.evtetra.tunemoji.feature.app

import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.Environment
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable

/**
 * The app's own configuration, before any debug override: debug builds talk to the development
 * API, release builds to production. Built on each subscription, so the locale read is the one the
 * device has then.
 */
class AppConfigSource(private val isDebug: Boolean) : DataSource<AppConfig> {

    override fun data(): Observable<AppConfig> = Observable.fromCallable {
        AppConfig(if (isDebug) Environment.DEVELOPMENT else Environment.PRODUCTION)
    }
}
