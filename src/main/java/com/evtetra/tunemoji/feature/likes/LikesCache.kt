/*
 * Keeps the liked clip ids of the current app user in a MemoryCache, filled by a function source
 * that follows the user stream; writes replace the cached list directly.
 */
package com.evtetra.tunemoji.feature.likes

import com.evtetra.tunemoji.datasource.DataCache
import com.evtetra.tunemoji.datasource.FunctionDataSource
import com.evtetra.tunemoji.datasource.MemoryCache
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.model.ClipId

import io.reactivex.Observable
import io.reactivex.Single

class LikesCache(getAppUser: () -> Observable<AppUser>, getFavoriteClipIds: (AppUser) -> Single<List<ClipId>>) :
        DataCache<List<ClipId>> {

    private val cache = MemoryCache (
            FunctionDataSource {
                getAppUser()
                        .distinctUntilChanged { appUser -> appUser.component1() }
                        .switchMap {
                            // switchMap drops a fetch still pending for an earlier user. Users not
                            // logged in with an account get an empty list without a service call.
                            if (it.isLoggedInWithAccount) getFavoriteClipIds.invoke(it).toObservable()
                            else Observable.just(emptyList())
                        }
                }
    )

    override fun data() = cache.data()

    override fun write(data: List<ClipId>) = cache.write(data)
}
