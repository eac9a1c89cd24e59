package com.evtetra.tunemoji.feature.api

import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.AppConfig
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.RemoteConfig
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

/**
 * What every API request carries: the environment, locale and date of the app config (debug
 * overrides included), the remote-config bucket, the signed-in user and a fresh auth token for
 * them, and the app's API key. Emits again whenever the config or the signed-in user changes;
 * callers that need one value take the first.
 */
class ApiMetadataSource(
    private val getAppConfig: () -> Observable<AppConfig>,
    private val getRemoteConfig: () -> Observable<RemoteConfig>,
    private val getAuthentication: () -> Observable<Authentication>,
    private val getAuthToken: () -> Single<String>,
    private val apiKey: String
) : DataSource<ApiMetadata> {

    override fun data(): Observable<ApiMetadata> =
        Observables.combineLatest(getAppConfig(), getRemoteConfig(), getAuthentication())
            .switchMapSingle { (appConfig, remoteConfig, authentication) ->
                getAuthToken().map { authToken ->
                    ApiMetadata(
                        appConfig.environment,
                        apiKey,
                        authToken,
                        appConfig.localeCode,
                        authentication.userId,
                        remoteConfig.bucket,
                        appConfig.dateTime
                    )
                }
            }
}
