/*
 * Registers factories with the Shank container for the login service and the login presenter. The
 * service's login, logout and createAppUser calls are lambdas, so the Firebase services are only
 * looked up when each call runs. The presenter factory takes a LoginDestination and gets its
 * service through provideLoginService.
 */
package com.evtetra.tunemoji.feature.login

import com.evtetra.tunemoji.analytics.provideAnalytics
import com.evtetra.tunemoji.feature.appuser.provideAppUserWriter
import com.evtetra.tunemoji.firebase.provideFirebaseAppUserService
import com.evtetra.tunemoji.firebase.provideFirebaseAuthService
import com.evtetra.tunemoji.model.LoginDestination
import com.evtetra.tunemoji.provideRxSchedulers
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory
import com.mvcoding.mvp.writeFunction

class LoginModule : ShankModule {

    override fun registerFactories() {
        loginService()
        loginPresenter()
    }

    private fun loginService() {
        registerFactory {
            // setAppUser and analytics are resolved once, when this factory builds the service,
            // unlike the three lambdas above.
            LoginService(
                login = { provideFirebaseAuthService().login(it) },
                logout = { provideFirebaseAuthService().logout() },
                createAppUser = { provideFirebaseAppUserService().createAppUser(it) },
                setAppUser = provideAppUserWriter().writeFunction(),
                analytics = provideAnalytics()
            )
        }
    }

    private fun loginPresenter() {
        // The destination comes from the extra argument given to provideLoginPresenter.
        registerFactory { loginDest: LoginDestination ->
            LoginPresenter(
                loginDestination = loginDest,
                loginService = provideLoginService(),
                schedulers = provideRxSchedulers()
            )
        }
    }

}
