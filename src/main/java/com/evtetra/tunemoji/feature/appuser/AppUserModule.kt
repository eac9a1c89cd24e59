/*
 * Registers Shank factories for the app-user cache, the profile presenter and the user-variables
 * cache. Each factory wires its target to Firebase services, shared preferences or other providers
 * through small lambdas. The nested wrapper adapts the Firebase notifications subscriber to the
 * NotificationsSubscriber interface that AppUserCache expects. registerFactories must run before
 * any of these types is provided.
 */
package com.evtetra.tunemoji.feature.appuser

import com.evtetra.tunemoji.feature.user.NotificationsSubscriber
import com.evtetra.tunemoji.firebase.provideFirebaseAppUserService
import com.evtetra.tunemoji.firebase.provideFirebaseNotificationsSubscriber
import com.evtetra.tunemoji.model.AppUser
import com.evtetra.tunemoji.prefs.provideSharedPrefs
import com.evtetra.tunemoji.provideRxSchedulers2
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.observableFunction
import io.reactivex.Single

class AppUserModule : ShankModule {
    override fun registerFactories() {
        appUserCache()
        profilePresenter()
        userVariablesCache()
    }

    /**
     * The getter and setter lambdas call provideFirebaseAppUserService() each time they run. The
     * service is therefore looked up at call time, not when the cache is built.
     */
    private fun appUserCache() {
        registerFactory(AppUserCache::class) {
            AppUserCache(getAppUser = { provideFirebaseAppUserService().getAppUser() },
                setAppUser = { provideFirebaseAppUserService().setAppUser(it) },
                notificationsSubscriber = FirebaseNotificationsSubscriberWrapper()
            )
        }
    }

    private fun profilePresenter() {
        // provideAppUserSource() returns the same AppUserCache singleton. The presenter therefore
        // observes whatever is loaded or written through that cache.
        registerFactory(ProfilePresenter::class) {
            ProfilePresenter(getAppUser = provideAppUserSource().observableFunction(),
                schedulers = provideRxSchedulers2())
        }
    }

    private fun userVariablesCache() {
        // Single.just receives a value already read from prefs. The read happens each time the
        // lambda is invoked, not when the Single is subscribed.
        registerFactory(UserVariablesCache::class) {
            UserVariablesCache(
                getUserVariables = { Single.just(provideSharedPrefs().getUserVariables()) },
                writerUserVariables = { provideSharedPrefs().setUserVariables(it) }
            )
        }
    }

    /**
     * The Firebase subscriber is obtained once, when the wrapper is constructed. Every later
     * subscription reuses that instance.
     */
    internal class FirebaseNotificationsSubscriberWrapper : NotificationsSubscriber {
        private val firebaseNotificationsSubscriber = provideFirebaseNotificationsSubscriber()

        override fun subscribeToNotifications(appUser: AppUser) {
            firebaseNotificationsSubscriber.subscribe(appUser)
        }
    }
}
