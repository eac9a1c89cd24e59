/*
 * Wraps Firebase Auth so the app sees sign-in state as a stream of Authentication values, and can
 * log in, link providers, fetch ID tokens and sign out. An auth state listener, registered at
 * construction, turns the current Firebase user into an Authentication, calls onLoggedIn at once
 * and posts the value into a behavior relay on the given scheduler. authenticationObservable and
 * authenticationLiveData read that relay. loginWith takes the relay's latest value to choose
 * between a fresh sign-in and linking a new provider to the signed-in user.
 */
package com.evtetra.tunemoji.firebase.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.evtetra.tunemoji.firebase.extensions.single
import com.evtetra.tunemoji.model.AnonymousAuthProvider
import com.evtetra.tunemoji.model.AnonymousLoginToken
import com.evtetra.tunemoji.model.AuthProvider
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.FacebookAuthProvider
import com.evtetra.tunemoji.model.FacebookLoginToken
import com.evtetra.tunemoji.model.GoogleAuthProvider
import com.evtetra.tunemoji.model.GoogleLoginToken
import com.evtetra.tunemoji.model.LoginToken
import com.evtetra.tunemoji.model.noAuthToken
import com.evtetra.tunemoji.model.noAuthentication
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import com.google.firebase.auth.FacebookAuthProvider as FirebaseFacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider as FirebaseGoogleAuthProvider

class FirebaseAuthenticationService(
    private val onLoggedIn: (Authentication) -> Unit,
    private val scheduler: Scheduler
) {
    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * Created without a default, so subscribers get nothing until the listener first fires; after
     * that, each new subscriber receives the latest value.
     */
    private val currentAuthenticationRelay: BehaviorRelay<Authentication> by lazy {
        BehaviorRelay.create<Authentication>()
    }

    init {
        // Runs on each Firebase auth state change. onLoggedIn is called synchronously, and only
        // for a signed-in user, while the relay update is posted to the scheduler in both
        // branches.
        firebaseAuth.addAuthStateListener {
            if (firebaseAuth.currentUser != null) {
                val authentication = firebaseAuth.currentUser.toLoggedInUserDetails()
                onLoggedIn(authentication)
                scheduler.scheduleDirect {
                    currentAuthenticationRelay.accept(authentication)
                }
            } else {
                scheduler.scheduleDirect {
                    currentAuthenticationRelay.accept(noAuthentication)
                }
            }
        }
    }

    val authenticationObservable: Observable<Authentication>
        get() = currentAuthenticationRelay

    val authenticationLiveData: LiveData<Authentication>
        get() {
            // Each read builds a new LiveData; LATEST keeps only the newest Authentication when
            // the observer falls behind.
            return LiveDataReactiveStreams.fromPublisher(authenticationObservable.toFlowable(BackpressureStrategy.LATEST))
        }

    val authToken: Single<String>
        get() {
            // defer and create read the current user at subscription time, not when the property
            // is read. A missing user, a failed task or a null token all resolve to noAuthToken,
            // so this path never emits an error.
            return Single.defer {
                Single.create<String> { singleEmitter ->
                    val currentUser = firebaseAuth.currentUser
                    if (currentUser == null) {
                        singleEmitter.onSuccess(noAuthToken)
                    } else {
                        currentUser.getIdToken(false).addOnCompleteListener { task ->
                            scheduler.scheduleDirect {
                                if (task.isSuccessful) {
                                    singleEmitter.onSuccess(task.result?.token ?: noAuthToken)
                                } else {
                                    singleEmitter.onSuccess(noAuthToken)
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * firstOrError waits for the relay's first value. If it is noAuthentication, the user signs
     * in. Otherwise, the credential is linked to the current user. If Firebase reports a
     * collision, because the credential already belongs to another account, it signs in with that
     * credential instead and so switches accounts. A result with no user fails with "Login
     * failed".
     */
    fun loginWith(login: LoginToken): Single<Authentication> {
        return authenticationObservable
            .firstOrError()
            .flatMap { loggedInUserDetails ->
                loggedInUserDetails
                    .loginOrLinkAccount(login)
                    .single(scheduler)
                    .onErrorResumeNext { error ->
                        // On a user collision, retry as a plain login
                        if (error is FirebaseAuthUserCollisionException) {
                            createLoginTask(login)
                                .single(scheduler)
                        } else {
                            Single.error(error)
                        }
                    }
            }
            .map { authResult ->
                authResult.user?.toLoggedInUserDetails() ?: throw RuntimeException("Login failed")
            }
    }

    fun logout() {
        // Firebase then fires the state listener, which publishes noAuthentication.
        firebaseAuth.signOut()
    }

    private fun Authentication.loginOrLinkAccount(login: LoginToken): Task<AuthResult> {
        // Only equality with noAuthentication counts as signed out; any other value takes the link
        // path.
        return if (this == noAuthentication) {
            createLoginTask(login)
        } else {
            createLinkAccountTask(login)
        }
    }

    private fun createLoginTask(login: LoginToken): Task<AuthResult> {
        return when (login) {
            is FacebookLoginToken -> firebaseAuth.signInWithCredential(login.createCredential())
            is GoogleLoginToken -> firebaseAuth.signInWithCredential(login.createCredential())
            is AnonymousLoginToken -> firebaseAuth.signInAnonymously()
        }
    }

    private fun createLinkAccountTask(login: LoginToken): Task<AuthResult> {
        // Assumes Firebase still has a current user matching the relay's value; an anonymous token
        // can't be linked and throws.
        return when (login) {
            is FacebookLoginToken -> firebaseAuth.currentUser!!.linkWithCredential(login.createCredential())
            is GoogleLoginToken -> firebaseAuth.currentUser!!.linkWithCredential(login.createCredential())
            is AnonymousLoginToken -> throw IllegalStateException("Cannot link account to anonymous user. User is already logged in.")
        }
    }

    private fun FirebaseUser?.toLoggedInUserDetails(): Authentication {
        return if (this != null) {
            Authentication(
                userId = uid,
                authProviders = getAuthProviders()
            )
        } else {
            noAuthentication
        }
    }

    private fun FacebookLoginToken.createCredential(): AuthCredential {
        return FirebaseFacebookAuthProvider.getCredential(value)
    }

    private fun GoogleLoginToken.createCredential(): AuthCredential {
        // The token value is passed as the Google ID token, with no access token.
        return FirebaseGoogleAuthProvider.getCredential(value, null)
    }

    private fun FirebaseUser.getAuthProviders(): Set<AuthProvider> {
        // Any provider id other than facebook.com or google.com maps to AnonymousAuthProvider.
        // toSet collapses repeated entries, so several unknown providers yield a single
        // AnonymousAuthProvider.
        return providerData.asSequence().mapNotNull { userInfo ->
            return@mapNotNull when (userInfo.providerId) {
                "facebook.com" -> FacebookAuthProvider(userInfo.uid)
                "google.com" -> GoogleAuthProvider(userInfo.uid)
                else -> AnonymousAuthProvider
            }
        }.toSet()
    }
}
