/*
 * Keeps the signed-in app user in an in-memory cache that loads from an injected getter and
 * accepts writes. Every user that arrives, whether loaded or written, is passed to the
 * notifications subscriber when logged in with an account.
 */
package com.evtetra.tunemoji.feature.appuser

import com.evtetra.tunemoji.datasource.FunctionDataSource
import com.evtetra.tunemoji.datasource.MemoryCache
import com.evtetra.tunemoji.feature.user.NotificationsSubscriber
import com.evtetra.tunemoji.model.AppUser
import com.mvcoding.mvp.DataCache
import io.reactivex.Observable
import io.reactivex.Single

class AppUserCache(
    getAppUser: () -> Single<AppUser>,
    private val setAppUser: (AppUser) -> Unit,
    private val notificationsSubscriber: NotificationsSubscriber
) : DataCache<AppUser> {
    override fun data(): Observable<AppUser> = cache.data()

    /**
     * Subscribes, then updates memory, then persists. Persisting happens only for account users,
     * so a user with isLoggedInWithAccount false is cached in memory but neither subscribed nor
     * saved.
     */
    override fun write(data: AppUser) {
        subscribeToNotificationsAndIdentify(data)
        cache.write(data)
        if (data.isLoggedInWithAccount) {
            setAppUser(data)
        }
    }

    /**
     * Each successful load also triggers the subscription, so a user read from storage is
     * subscribed without ever being written.
     */
    private val cache = MemoryCache(FunctionDataSource {
        getAppUser()
            .doOnSuccess { subscribeToNotificationsAndIdentify(it) }
            .toObservable()
    })

    private fun subscribeToNotificationsAndIdentify(appUser: AppUser) {
        if (appUser.isLoggedInWithAccount) {
            notificationsSubscriber.subscribeToNotifications(appUser)
        }
    }
}
