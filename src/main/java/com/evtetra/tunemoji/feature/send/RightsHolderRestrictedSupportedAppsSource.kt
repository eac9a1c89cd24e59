/*
 * Exposes the restricted phone apps from an injected Observable and caches them in memory, so
 * repeated data() calls share one upstream subscription and late subscribers get the latest value.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.model.RestrictedPhoneApps
import io.reactivex.Observable

class RightsHolderRestrictedSupportedAppsSource(
        private val getRestrictions: () -> Observable<RestrictedPhoneApps>) {

    /**
     * The lambda means getRestrictions is not called until the first data() call.
     */
    private val dataSource = MemoryDataSource { getRestrictions() }

    fun data(): Observable<RestrictedPhoneApps> = dataSource.data()

    class MemoryDataSource<DATA>(private val dataSource: () -> Observable<DATA>) {

        // Null before the first data() call and after an error; otherwise it holds the replaying
        // observable.
        private var dataObservable: Observable<DATA>? = null

        // Shares and replays the latest value; an error clears the cache so the next call retries.
        fun data(): Observable<DATA> {
            // autoConnect subscribes upstream when the first subscriber arrives, not when data()
            // returns.
            return dataObservable ?: dataSource()
                    .doOnError { dataObservable = null }
                    .replay(1).autoConnect().also {
                        dataObservable = it
                    }
        }
    }
}
