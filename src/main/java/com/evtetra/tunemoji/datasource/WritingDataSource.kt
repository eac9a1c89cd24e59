package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

/**
 * Allows to write after retrieving some data.
 *
 * It is aimed to save permanently some important data.
 */
class WritingDataSource<DATA : Any>(
    private val dataSource: DataSource<DATA>,
    private val dataWriter: DataWriter<DATA>
) : DataSource<DATA> {
    override fun data(): Observable<DATA> {
        // Each item is written before subscribers receive it, and every subscription writes its
        // items again.
        return dataSource.data().doOnNext {
            dataWriter.write(it)
        }
    }
}
