/*
 * Wraps Firebase Authentication in RxJava Singles that emit LoggedInUserDetails. Login first reads
 * the current user: if one exists, the token's credential is linked to it, otherwise the token
 * signs in directly. If linking hits an account collision, it falls back to a plain sign-in. Each
 * resulting FirebaseUser is mapped to LoggedInUserDetails, and Task-to-Single conversions are
 * given the injected scheduler.
 */
package com.evtetra.tunemoji.firebase.auth

import com.evtetra.tunemoji.firebase.extensions.NullableFirebaseUser
import com.evtetra.tunemoji.firebase.extensions.single
import com.evtetra.tunemoji.firebase.extensions.singleNullableFirebaseUser
import com.evtetra.tunemoji.model.AnonymousAuthProvider
import com.evtetra.tunemoji.model.AnonymousToken
import com.evtetra.tunemoji.model.AuthProvider
import com.evtetra.tunemoji.model.FacebookAuthProvider
import com.evtetra.tunemoji.model.FacebookToken
import com.evtetra.tunemoji.model.GoogleAuthProvider
import com.evtetra.tunemoji.model.GoogleToken
import com.evtetra.tunemoji.model.LoggedInUserDetails
import com.evtetra.tunemoji.model.Token
import com.evtetra.tunemoji.model.UserId
import com.evtetra.tunemoji.model.noLoggedInUserDetails
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser

import io.reactivex.Scheduler
import io.reactivex.Single

class FirebaseAuthService(internal val scheduler: Scheduler) {

    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * A missing current user is not an error here; it maps to noLoggedInUserDetails.
     */
    fun loggedInUserDetails(): Single<LoggedInUserDetails> =
            firebaseAuth.singleNullableFirebaseUser(scheduler)
                    .map {
                        it.firebaseUser?.let {
                            it.toLoggedInUserDetails()
                        } ?: noLoggedInUserDetails
                    }

    fun login(login: Token): Single<LoggedInUserDetails> =
            firebaseAuth.singleNullableFirebaseUser(scheduler)
                    .flatMap {
                        // An AnonymousToken with a user already present throws inside this
                        // flatMap, so it reaches subscribers as an IllegalStateException error
                        // rather than taking the collision branch.
                        it.loginOrLinkAccount(login)
                                .single(scheduler)
                                .onErrorResumeNext {
                                    // The credential already belongs to another account: sign in with it instead of linking
                                    if (it is FirebaseAuthUserCollisionException) {
                                        // Signs in with the same token, so the emitted user is the
                                        // account that owns the credential, not the user that was
                                        // current before.
                                        login.createLoginTask().single(scheduler)
                                    } else {
                                        Single.error(it)
                                    }
                                }
                    }
                    .map {
                        // A completed task whose AuthResult has no user is turned into an error
                        // instead of a null result.
                        it.user?.toLoggedInUserDetails() ?: throw RuntimeException("Login failed")
                    }

    fun logout() {
        firebaseAuth.signOut()
    }

    /**
     * With a current user the token is linked to it; with none, the token is used to sign in.
     */
    internal fun NullableFirebaseUser.loginOrLinkAccount(token: Token): Task<AuthResult> =
            firebaseUser?.let {
                token.createLinkAccountTask(it)
            } ?: token.createLoginTask()

    internal fun Token.createLoginTask(): Task<AuthResult> =
            when (this) {
                is FacebookToken -> firebaseAuth.signInWithCredential(createCredential())
                is GoogleToken -> firebaseAuth.signInWithCredential(createCredential())
                is AnonymousToken -> firebaseAuth.signInAnonymously()
            }

    /**
     * Linking applies only to Facebook and Google credentials; an anonymous token cannot be linked
     * to an existing user.
     */
    private fun Token.createLinkAccountTask(firebaseUser: FirebaseUser): Task<AuthResult> =
            when (this) {
                is FacebookToken -> firebaseUser.linkWithCredential(createCredential())
                is GoogleToken -> firebaseUser.linkWithCredential(createCredential())
                is AnonymousToken -> throw IllegalStateException("Cannot link account to anonymous user. User is already logged in.")
            }

    /**
     * Null display name, email or photo URL become empty strings, so consumers never see null
     * profile fields.
     */
    private fun FirebaseUser.toLoggedInUserDetails(): LoggedInUserDetails =
            LoggedInUserDetails(
                    userId = UserId(uid),
                    name = displayName ?: "",
                    email = email ?: "",
                    photoUrl = photoUrl?.let { it.toString() } ?: "",
                    authProviders = getAuthProviders()
            )

    /**
     * Provider ids other than google.com and facebook.com map to AnonymousAuthProvider. toSet
     * merges duplicates, so two unrecognised entries yield a single AnonymousAuthProvider.
     */
    private fun FirebaseUser.getAuthProviders(): Set<AuthProvider> =
            providerData.map {
                when (it.providerId) {
                    "google.com" -> GoogleAuthProvider(it.uid)
                    "facebook.com" -> FacebookAuthProvider(it.uid)
                    else -> AnonymousAuthProvider
                }
            }
                    .toSet()

    private fun FacebookToken.createCredential(): AuthCredential =
            com.google.firebase.auth.FacebookAuthProvider.getCredential(value)

    /**
     * The token value is passed as the ID token, with null for the access token.
     */
    private fun GoogleToken.createCredential(): AuthCredential =
            com.google.firebase.auth.GoogleAuthProvider.getCredential(value, null)

}
