/*
 * Declares a source that hands out its data as an Observable on request.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Observable

interface DataSource<OUTPUT> {
    fun data(): Observable<OUTPUT>
}
