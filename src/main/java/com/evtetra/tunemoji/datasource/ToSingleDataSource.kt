/*
 * Adapts a DataSource to SingleDataSource using its first emission; an empty stream gives an
 * error.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Single

class ToSingleDataSource<DATA : Any>(private val dataSource: DataSource<DATA>) :
    SingleDataSource<DATA> {
    override fun data(): Single<DATA> = dataSource.data().firstOrError()
}
