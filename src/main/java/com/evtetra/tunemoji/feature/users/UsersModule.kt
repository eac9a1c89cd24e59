/*
 * Registers with Shank how to build an AuthTokenSource, whose token lambda looks up the Firebase
 * authentication service again on every token request.
 */
package com.evtetra.tunemoji.feature.users

import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class UsersModule : ShankModule {

    override fun registerFactories() {
        authTokenSource()
    }

    private fun authTokenSource() =
        registerFactory<AuthTokenSource> {
            AuthTokenSource {
                provideFirebaseAuthenticationService().authToken
            }
        }
}
