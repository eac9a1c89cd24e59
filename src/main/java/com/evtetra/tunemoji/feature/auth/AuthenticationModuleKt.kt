/*
 * Supplies authentication streams as lazy functions. Each call asks the Firebase authentication
 * service anew, and the Single form takes only the first emitted authentication.
 */
package com.evtetra.tunemoji.feature.auth

import com.evtetra.tunemoji.firebase.provideFirebaseAuthenticationService
import com.evtetra.tunemoji.model.Authentication
import io.reactivex.Observable
import io.reactivex.Single

fun provideGetAuthenticationObservable(): () -> Observable<Authentication> = { provideFirebaseAuthenticationService().authenticationObservable }

fun provideGetAuthenticationSingle(): () -> Single<Authentication> = { provideFirebaseAuthenticationService().authenticationObservable.firstOrError() }
