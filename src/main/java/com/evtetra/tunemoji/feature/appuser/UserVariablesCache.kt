/*
 * Caches user variables in memory while reading from and writing through two injected functions.
 * All work is delegated to a WritingMemoryCache built from those functions.
 */
package com.evtetra.tunemoji.feature.appuser

import com.evtetra.tunemoji.datasource.DataCache
import com.evtetra.tunemoji.datasource.FunctionDataSource
import com.evtetra.tunemoji.datasource.FunctionDataWriter
import com.evtetra.tunemoji.datasource.WritingMemoryCache
import com.evtetra.tunemoji.model.UserVariables
import io.reactivex.Observable
import io.reactivex.Single

class UserVariablesCache(
    private val getUserVariables: () -> Single<UserVariables>,
    private val writerUserVariables: (UserVariables) -> Unit
) : DataCache<UserVariables> {

    /**
     * The getter's Single is turned into an Observable to fit FunctionDataSource. The writer
     * lambda forwards each written value to the injected persist function.
     */
    private val dataCache = WritingMemoryCache(
        FunctionDataSource { getUserVariables().toObservable() },
        FunctionDataWriter { writerUserVariables(it) }
    )

    override fun write(data: UserVariables) {
        dataCache.write(data)
    }

    override fun data(): Observable<UserVariables> = dataCache.data()
}
