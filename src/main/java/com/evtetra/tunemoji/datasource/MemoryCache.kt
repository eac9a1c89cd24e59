/*
 * Serves the source's shared stream until the first write, then only written values.
 */
package com.evtetra.tunemoji.datasource

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

class MemoryCache<DATA>(dataSource: DataSource<DATA>) : DataSource<DATA>, DataWriter<DATA> {

    private val dataSource = MemoryDataSource(dataSource)
    private val relay: Relay<DATA> = BehaviorRelay.create<DATA>().toSerialized()

    /**
     * A BehaviorRelay replays its latest value on subscribe, so once anything is written,
     * takeUntil ends the source stream at once.
     */
    override fun data(): Observable<DATA> = dataSource.data()
            .takeUntil(relay)
            .mergeWith(relay)

    override fun write(data: DATA) = relay.accept(data)
}
