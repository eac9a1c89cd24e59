// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written from the app's
// calls. Sign-in is a plain local stand-in: no server, made-up uids and tokens.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Signs users in on this device alone. An anonymous sign-in makes a new user with a made-up uid;
 * a Facebook or Google credential signs in to the user it was first used or linked with, or to a
 * new one. Auth-state listeners hear, on the main thread, the state when they are added and each
 * change of the signed-in user (sign-in, sign-out, a newly linked provider).
 */
class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(firebaseAuth: FirebaseAuth)
    }

    /**
     * Set by tests: while true, every sign-in and link fails as it would without a network.
     * Each app (each test's Application) starts with it false.
     */
    @Volatile
    var failSignIn: Boolean = false

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** The user each credential belongs to, keyed by provider and the provider's user id. */
    private val usersByCredential = mutableMapOf<String, FirebaseUser>()

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        onMainThread { listener.onAuthStateChanged(this) }
    }

    fun signInAnonymously(): Task<AuthResult> = signIn { FirebaseUser(this, newUid()) }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = signIn {
        usersByCredential.getOrPut(credential.key) {
            FirebaseUser(this, newUid()).also { it.addProvider(credential) }
        }
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> {
        if (failSignIn) return networkFailure()
        synchronized(this) {
            val owner = usersByCredential[credential.key]
            if (owner != null && owner !== user) {
                return Tasks.forException(
                    FirebaseAuthUserCollisionException(
                        "ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account."
                    )
                )
            }
            usersByCredential[credential.key] = user
            user.addProvider(credential)
        }
        if (user === currentUser) notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    private fun signIn(user: () -> FirebaseUser): Task<AuthResult> {
        if (failSignIn) return networkFailure()
        val signedIn = synchronized(this) { user() }
        currentUser = signedIn
        notifyListeners()
        return Tasks.forResult(AuthResult(signedIn))
    }

    private fun networkFailure(): Task<AuthResult> =
        Tasks.forException(IOException("A network error has occurred (FirebaseAuth.failSignIn is set)."))

    private fun notifyListeners() {
        for (listener in listeners) onMainThread { listener.onAuthStateChanged(this) }
    }

    private fun onMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth =
            FirebaseApp.getInstance().service(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}
