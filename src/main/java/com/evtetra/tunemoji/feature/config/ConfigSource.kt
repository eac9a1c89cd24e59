/*
 * Loads the remote config once and keeps it in memory. A successful load is also passed to the
 * writer, while a failed one yields noConfig instead of an error.
 */
package com.evtetra.tunemoji.feature.config

import com.evtetra.tunemoji.model.RemoteConfig
import com.evtetra.tunemoji.model.noConfig
import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.Single

class ConfigSource(private val setRemoteConfig: (RemoteConfig) -> Unit,
                   private val getRemoteConfig: () -> Single<RemoteConfig>
) : DataSource<RemoteConfig> {

    /**
     * Because onErrorReturn turns every error into noConfig, no error reaches the cache, so a
     * failed fetch stays cached as noConfig.
     */
    private val dataSource = MemoryDataSource {
        getRemoteConfig()
                .doOnSuccess { setRemoteConfig(it) }
                .onErrorReturn { noConfig }
                .toObservable()
    }

    override fun data(): Observable<RemoteConfig> = dataSource.data()

    // Shares and replays the latest value; an error clears the cache so the next call subscribes again.
    class MemoryDataSource<DATA>(private val dataSource: () -> Observable<DATA>) {

        private var dataObservable: Observable<DATA>? = null

        // The first call builds the stream. replay(1).autoConnect() starts the fetch on the first
        // subscriber, and later callers replay the cached value.
        fun data(): Observable<DATA> {
            return dataObservable
                    ?: dataSource()
                            .doOnError { dataObservable = null }
                            .replay(1)
                            .autoConnect()
                            .apply { dataObservable = this }
        }

    }

}
