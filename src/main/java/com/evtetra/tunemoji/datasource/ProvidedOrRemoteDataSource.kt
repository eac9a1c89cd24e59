/*
 * Picks between data given up front and a remote lookup.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class ProvidedOrRemoteDataSource<PARAMETER, DATA>(
    val dataParameter: PARAMETER,
    val remoteDataSource: ParameterDataSource<PARAMETER, DATA>,
    val providedData: DATA?
) : DataSource<DATA> {
    override fun data(): Observable<DATA> {
        // Non-null provided data is emitted once, then completes, and the remote source is never
        // called.
        providedData?.let {
            return Observable.just(it)
        }
        return remoteDataSource.data(dataParameter)
    }
}
