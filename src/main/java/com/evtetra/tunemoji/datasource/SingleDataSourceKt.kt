@file:JvmName("SingleDataSourceKt")

package com.evtetra.tunemoji.datasource

import io.reactivex.Single

/**
 * This function allows to configure [SingleDataSource] without overriding and/or
 * instantiating it.
 */
inline fun <DATA : Any> SingleDataSource<DATA>.singleFunction(): () -> Single<DATA> = { data() }
