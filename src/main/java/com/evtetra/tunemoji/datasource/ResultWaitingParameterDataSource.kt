package com.evtetra.tunemoji.datasource

import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicReference

/**
 * Data source that caches the result while waiting for success on the request.
 */
class ResultWaitingParameterDataSource<PARAMETER : Any, DATA : Any>(
    private val dataSource: ParameterDataSource<PARAMETER, DATA>
) : ParameterDataSource<PARAMETER, DATA> {
    private var parameterRef: AtomicReference<PARAMETER> = AtomicReference()
    private var dataObservableRef: AtomicReference<Observable<DATA>> = AtomicReference()

    /**
     * The stream is reused only until it emits its first item; doOnNext then clears the cache, so
     * a later call with the same parameter creates a new stream.
     */
    override fun data(parameter: PARAMETER): Observable<DATA> {
        // Return a cached data source for the same parameter as before.
        if (parameterRef.get()?.equals(parameter) == true && dataObservableRef.get() != null) {
            return dataObservableRef.get()!!
        }

        // Otherwise, return a new cached data source.
        val newSubscriber =
            dataSource.data(parameter).doOnNext {
                parameterRef.set(null)
                dataObservableRef.set(null)
            }.share()
        parameterRef.set(parameter)
        dataObservableRef.set(newSubscriber)

        return newSubscriber
    }
}
