// Stand-in for Firebase Authentication's credentials (com.google.firebase:firebase-auth), written
// from the app's calls: AuthCredential, FacebookAuthProvider, GoogleAuthProvider and the
// collision error.
package com.google.firebase.auth

import java.util.UUID

/**
 * A provider's proof of one of its accounts. The provider's user id is derived from the token, so
 * the same account always gives the same id.
 */
open class AuthCredential internal constructor(val provider: String, token: String) {

    internal val providerUid: String = UUID.nameUUIDFromBytes(token.toByteArray()).toString()

    internal val key: String get() = "$provider/$providerUid"
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential("facebook.com", accessToken)
}

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential("google.com", idToken ?: accessToken.orEmpty())
}

/** The credential is linked to another user already. */
class FirebaseAuthUserCollisionException(val errorCode: String, message: String) : Exception(message)
