/*
 * Runs a request for a parameter and delivers one result as a Single.
 */
package com.evtetra.tunemoji.datasource

import io.reactivex.Single

interface DataService<PARAMETER, RESULT> {
    fun run(parameter: PARAMETER): Single<RESULT>
}
