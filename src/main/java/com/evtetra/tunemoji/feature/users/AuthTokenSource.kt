/*
 * Adapts the injected token Single to a DataSource, requesting the token anew on each data() call.
 */
package com.evtetra.tunemoji.feature.users

import com.mvcoding.mvp.DataSource
import io.reactivex.Observable
import io.reactivex.Single

class AuthTokenSource(
    private val getAuthToken: () -> Single<String>
) : DataSource<String> {

    override fun data(): Observable<String> =
        getAuthToken().toObservable()
}
