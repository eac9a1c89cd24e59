/*
 * Adapts Firebase Authentication to the app's AuthenticationService by reading the current
 * Firebase user as an Authentication and turning login tokens into Firebase sign-in or
 * account-link tasks. login picks a path by whether anyone is signed in, then bridges the task's
 * completion callback into a suspending call through a cancellable continuation. A successful path
 * resumes the caller, then runs the onLoggedIn callback and may send a LoggedIn analytics event. A
 * link that collides with an existing account falls back to a plain sign-in.
 */
package com.evtetra.tunemoji.data.services.firebase

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.LoggedIn
import com.evtetra.tunemoji.data.services.AuthenticationService
import com.evtetra.tunemoji.model.AnonymousAuthProvider
import com.evtetra.tunemoji.model.AnonymousLoginToken
import com.evtetra.tunemoji.model.AuthProvider
import com.evtetra.tunemoji.model.Authentication
import com.evtetra.tunemoji.model.FacebookLoginToken
import com.evtetra.tunemoji.model.GoogleLoginToken
import com.evtetra.tunemoji.model.LoginToken
import com.evtetra.tunemoji.model.noAuthentication
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import com.evtetra.tunemoji.model.FacebookAuthProvider as FacebookUserAuthProvider
import com.evtetra.tunemoji.model.GoogleAuthProvider as GoogleUserAuthProvider

class FirebaseAuthenticationService(
    private val onLoggedIn: (Authentication) -> Unit,
    private val analytics: Analytics
) :
    AuthenticationService {
    /**
     * Resolved on first use and shared by every method below.
     */
    private val firebaseAuth by lazy { FirebaseAuth.getInstance() }

    override suspend fun getAuthentication(): Authentication {
        return firebaseAuth.currentUser.toAuthentication()
    }

    override suspend fun login(loginToken: LoginToken): Authentication =
        suspendCancellableCoroutine { continuation ->
            when {
                // runBlocking is needed because this lambda is not a suspending context;
                // getAuthentication never suspends here, so it returns at once. Any signed-in
                // user, anonymous included, gets the new credential linked rather than replaced.
                runBlocking { getAuthentication() }.isNotLoggedIn() -> login(loginToken, continuation)
                else -> link(loginToken, continuation)
            }
        }

    private fun login(
        loginToken: LoginToken,
        continuation: CancellableContinuation<Authentication>
    ) {
        loginTask(loginToken).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A null user on the result still maps to noAuthentication rather than failing.
                task.result!!.user.toAuthentication()
                    .also { authentication ->
                        continuation.resume(authentication)
                        // The caller is resumed first, so onLoggedIn and analytics run after the
                        // result has been handed back.
                        onLoggedIn(authentication)
                        // Anonymous sign-ins send no analytics event; only Facebook and Google
                        // sign-ins do.
                        if (loginToken != AnonymousLoginToken)
                            analytics.sendEvent(LoggedIn(authentication.userId))
                    }
            } else {
                // The suspended login call rethrows this exception in the caller.
                continuation.resumeWithException(task.exception!!)
            }
        }
    }

    private fun link(
        loginToken: LoginToken,
        continuation: CancellableContinuation<Authentication>
    ) {
        link(loginToken).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result!!.user.toAuthentication()
                    .also { authentication ->
                        continuation.resume(authentication)
                        onLoggedIn(authentication)
                        // No anonymous check is needed here, because an anonymous token throws in
                        // link before any task exists.
                        analytics.sendEvent(LoggedIn(authentication.userId))
                    }
            } else if (task.exception is FirebaseAuthUserCollisionException) {
                // The credential already belongs to another account, so sign in to that one instead
                login(loginToken, continuation)
            } else {
                continuation.resumeWithException(task.exception!!)
            }
        }
    }

    private fun FirebaseUser?.toAuthentication(): Authentication {
        return when {
            // A null user means nobody is signed in and becomes noAuthentication.
            this != null -> Authentication(uid, getAuthProviders(this))
            else -> noAuthentication
        }
    }

    /**
     * Each provider entry maps to a value, so mapNotNull drops nothing. Any id other than
     * facebook.com or google.com becomes AnonymousAuthProvider, and toSet merges repeats of it.
     */
    private fun getAuthProviders(firebaseUser: FirebaseUser): Set<AuthProvider> =
        firebaseUser.providerData
            .asSequence()
            .mapNotNull { userInfo ->
                when (userInfo.providerId) {
                    "facebook.com" -> FacebookUserAuthProvider(userInfo.uid)
                    "google.com" -> GoogleUserAuthProvider(userInfo.uid)
                    else -> AnonymousAuthProvider
                }
            }
            .toSet()


    /**
     * The when has no else branch, so adding a LoginToken subtype requires a branch here and in
     * link.
     */
    private fun loginTask(loginToken: LoginToken) =
        when (loginToken) {
            is FacebookLoginToken -> firebaseAuth.signInWithCredential(loginToken.createCredential())
            is GoogleLoginToken -> firebaseAuth.signInWithCredential(loginToken.createCredential())
            is AnonymousLoginToken -> firebaseAuth.signInAnonymously()
        }

    /**
     * currentUser!! depends on login routing here only when a user is signed in. A sign-out
     * between that check and this call throws.
     */
    private fun link(loginToken: LoginToken) =
        when (loginToken) {
            is FacebookLoginToken -> firebaseAuth.currentUser!!.linkWithCredential(loginToken.createCredential())
            is GoogleLoginToken -> firebaseAuth.currentUser!!.linkWithCredential(loginToken.createCredential())
            is AnonymousLoginToken -> throw IllegalStateException("Cannot link account to anonymous user. User is already logged in.")
        }

    /**
     * The token value is passed as a Facebook access token.
     */
    private fun FacebookLoginToken.createCredential(): AuthCredential =
        FacebookAuthProvider.getCredential(value)

    /**
     * The token value is used as a Google ID token, with no access token.
     */
    private fun GoogleLoginToken.createCredential(): AuthCredential =
        GoogleAuthProvider.getCredential(value, null)
}
