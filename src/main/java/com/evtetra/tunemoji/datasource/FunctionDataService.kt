/*
 * Implements DataService by delegating run to the supplied lambda, so any Single-returning
 * function can serve.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Single

class FunctionDataService<PARAMETER, DATA>(
    private val getData: (parameter: PARAMETER) -> Single<DATA>
) : DataService<PARAMETER, DATA> {

    override fun run(parameter: PARAMETER): Single<DATA> = getData(parameter)
}
