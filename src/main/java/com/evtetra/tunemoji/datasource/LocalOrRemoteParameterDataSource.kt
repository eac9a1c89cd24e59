/*
 * Reads data for a parameter from the local source and falls back to the remote one only when the
 * local stream completes without emitting.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class LocalOrRemoteParameterDataSource<PARAMETER : Any, DATA : Any>(
    private val localDataSource: ParameterDataSource<in PARAMETER, DATA>,
    private val remoteDataSource: ParameterDataSource<in PARAMETER, DATA>
) : ParameterDataSource<PARAMETER, DATA> {

    private val dataSource = ResultWaitingParameterDataSource<PARAMETER, DATA>(FunctionParameterDataSource<PARAMETER, DATA> {
        // defer holds off calling remoteDataSource.data until switchIfEmpty needs it, so no remote
        // request is built while local data exists.
        localDataSource.data(it)
            .switchIfEmpty(Observable.defer { remoteDataSource.data(it) })
    })

    override fun data(parameter: PARAMETER): Observable<DATA> = dataSource.data(parameter)

}
