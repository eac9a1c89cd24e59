/*
 * Implements DataSource by calling the supplied lambda anew on every data() call.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class FunctionDataSource<DATA>(private val getData: () -> Observable<DATA>) : DataSource<DATA> {
    override fun data() = getData()
}
