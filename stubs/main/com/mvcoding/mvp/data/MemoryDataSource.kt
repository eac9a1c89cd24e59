// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp.data

import com.mvcoding.mvp.DataSource
import io.reactivex.Observable

/**
 * Subscribes to the source once, on first demand, and replays its latest value to every later
 * subscriber.
 */
class MemoryDataSource<DATA>(dataSource: () -> Observable<DATA>) : DataSource<DATA> {

    constructor(dataSource: DataSource<DATA>) : this(dataSource::data)

    private val observable = Observable.defer { dataSource() }.replay(1).autoConnect()

    override fun data(): Observable<DATA> = observable
}

fun <T> memoryDataSource(observable: Observable<T>): MemoryDataSource<T> = MemoryDataSource { observable }
