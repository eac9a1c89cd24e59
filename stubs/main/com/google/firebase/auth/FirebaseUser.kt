// Stand-in for Firebase Authentication's user types (com.google.firebase:firebase-auth), written
// from the app's calls: FirebaseUser, UserInfo, AuthResult, GetTokenResult.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A signed-in user. Its provider data always holds the "firebase" entry of the user itself, then
 * one entry per linked Facebook or Google account. Names, e-mail and photo are not known here.
 */
class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String) {

    private val providers = CopyOnWriteArrayList(listOf(UserInfo("firebase", uid)))

    private var idToken = newIdToken()

    val providerData: List<UserInfo> get() = providers.toList()

    val displayName: String? get() = null

    val email: String? get() = null

    val photoUrl: Uri? get() = null

    /** The made-up ID token stays the same until a refresh is forced. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh) idToken = newIdToken()
        return Tasks.forResult(GetTokenResult(idToken))
    }

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(this, credential)

    internal fun addProvider(credential: AuthCredential) {
        if (providers.none { it.providerId == credential.provider }) {
            providers += UserInfo(credential.provider, credential.providerUid)
        }
    }

    private fun newIdToken() = "id-token-$uid-${UUID.randomUUID()}"
}

class UserInfo(val providerId: String, val uid: String)

class AuthResult(val user: FirebaseUser?)

class GetTokenResult(val token: String?)
