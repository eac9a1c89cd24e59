/*
 * Registers a factory that builds EditProfilePresenter and wires each of its function parameters
 * to the shared providers. The profile stream pairs each user with their profile.
 */
package com.evtetra.tunemoji.feature.profile

import com.evtetra.tunemoji.provideCacheDir
import com.evtetra.tunemoji.provideRxSchedulers2
import com.evtetra.tunemoji.feature.auth.provideGetAuthenticationObservable
import com.evtetra.tunemoji.model.UserProfile
import com.evtetra.tunemoji.room.provideUsersRepository
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import io.reactivex.rxkotlin.Observables

class ProfileModule: ShankModule {
    override fun registerFactories() {
        editProfilePresenter()
    }

    private fun editProfilePresenter() =
            registerFactory<EditProfilePresenter> {
                // Each lambda below calls provideUsersRepository again every time the presenter
                // invokes it.
                EditProfilePresenter(
                        cacheDir = provideCacheDir(),
                        getAuthentication = provideGetAuthenticationObservable(),
                        getAppUser = { provideUsersRepository().getUser(it) },
                        getProfile = { provideUsersRepository().run {
                            // Inside run, getUser and getProfile refer to the repository's own
                            // functions. combineLatest waits until both have emitted, then emits
                            // again whenever either one does, pairing the latest values.
                            Observables.combineLatest(getUser(it),
                                    getProfile(it)) { user, profile -> UserProfile(user, profile) }
                        } },
                        updateProfile = updateProfile(),
                        schedulers = provideRxSchedulers2()
                )
            }
}
