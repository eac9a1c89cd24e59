// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp.data

import com.jakewharton.rxrelay2.BehaviorRelay
import com.mvcoding.mvp.DataCache
import io.reactivex.Observable

/**
 * Keeps the last value written and hands it to every new subscriber. Without initial data nothing
 * is emitted until the first write.
 */
class MemoryDataCache<DATA>(initialData: DATA? = null) : DataCache<DATA> {

    private val relay: BehaviorRelay<DATA> =
        if (initialData == null) BehaviorRelay.create() else BehaviorRelay.createDefault(initialData)

    override fun data(): Observable<DATA> = relay

    override fun write(data: DATA) = relay.accept(data)
}
