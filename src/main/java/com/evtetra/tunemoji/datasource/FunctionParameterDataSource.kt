/*
 * Implements ParameterDataSource by handing each parameter to the supplied lambda and returning
 * its Observable unchanged.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class FunctionParameterDataSource<PARAMETER, DATA>(
    private val getData: (parameter: PARAMETER) -> Observable<DATA>
) : ParameterDataSource<PARAMETER, DATA> {

    override fun data(parameter: PARAMETER) = getData(parameter)
}
