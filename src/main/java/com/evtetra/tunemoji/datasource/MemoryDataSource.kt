/*
 * Shares one source subscription across callers and replays the latest value; an error clears it,
 * so the next call resubscribes.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class MemoryDataSource<DATA>(private val dataSource: DataSource<DATA>) : DataSource<DATA> {

    private var dataObservable: Observable<DATA>? = null

    override fun data(): Observable<DATA> = dataObservable
            ?: dataSource.data().doOnError { dataObservable = null }.replay(1).autoConnect()
            .apply { dataObservable = this }

}
