package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

/**
 * Provides data based on a parameter.
 *
 * @param [PARAMETER] Parameter used to retrieve the data.
 * @param [DATA] Requested data.
 */
interface ParameterDataSource<in PARAMETER, DATA> {
    /**
     * Retrieve data based on a parameter.
     *
     * Useful for loading a more details data based on a previous basic data.
     *
     * @param [parameter] Parameter that is used to retrieve the requested data.
     * @return [Observable] Requested data and all its following changes.
     */
    fun data(parameter: PARAMETER): Observable<DATA>
}
