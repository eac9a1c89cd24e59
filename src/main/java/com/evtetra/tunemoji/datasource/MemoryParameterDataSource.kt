package com.evtetra.tunemoji.datasource

import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicReference

/**
 * Data source that caches the result. Given the same parameter as the one already used,
 * it will return the cached result. Otherwise, it will retrieve new data and store them.
 */
class MemoryParameterDataSource<PARAMETER : Any, DATA>(
    private val dataSource: ParameterDataSource<PARAMETER, DATA>
) : ParameterDataSource<PARAMETER, DATA> {
    private var parameterRef: AtomicReference<PARAMETER> = AtomicReference()
    private var dataObservableRef: AtomicReference<Observable<DATA>> = AtomicReference()

    /**
     * Only the latest parameter is cached: asking for A, B, then A calls the wrapped source three
     * times. replay(1).autoConnect() subscribes upstream once and gives later subscribers the last
     * value.
     */
    override fun data(parameter: PARAMETER): Observable<DATA> {
        // Return a cached data source for the same parameter as before.
        if (parameterRef.get()?.equals(parameter) == true && dataObservableRef.get() != null) {
            return dataObservableRef.get()!!
        }

        // Otherwise, return a new cached data source.
        val newDataStream = dataSource.data(parameter).replay(1).autoConnect()
        parameterRef.set(parameter)
        dataObservableRef.set(newDataStream)
        return newDataStream
    }
}
