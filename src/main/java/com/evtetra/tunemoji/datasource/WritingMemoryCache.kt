/*
 * Reads come from a MemoryCache over the source; each write goes to dataWriter first, then to that
 * cache.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

class WritingMemoryCache<DATA : Any>(
    dataSource: DataSource<DATA>,
    private val dataWriter: DataWriter<DATA>
) : DataCache<DATA> {
    private val cache = MemoryCache(dataSource)

    override fun data(): Observable<DATA> = cache.data()

    override fun write(data: DATA) {
        // If the writer throws, cache.write is skipped.
        dataWriter.write(data)
        cache.write(data)
    }
}
