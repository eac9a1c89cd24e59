/*
 * Turns a DataService into a plain function that forwards each parameter to run.
 */
@file:JvmName("DataServiceKt")

package com.evtetra.tunemoji.datasource

import io.reactivex.Single

inline fun <PARAMETER, RESULT>
DataService<in PARAMETER, RESULT>.runFunction(): (parameter: PARAMETER) -> Single<RESULT> = {
    run(it)
}
