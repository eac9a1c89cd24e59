// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), written from the app's
// calls. Sign-in is a plain local stand-in: the device has one made-up Google account.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * The sign-in intent already carries the account it signs in (with an ID token when one was
 * requested): whoever hosts the sign-in screen (a test, in practice) returns that same intent as
 * the activity result data. A result without an account (cancelled: null data) fails with an
 * ApiException.
 */
object GoogleSignIn {

    private const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    private const val EXTRA_ID = "googleSignInAccountId"
    private const val EXTRA_ID_TOKEN = "googleSignInIdToken"
    private const val EXTRA_EMAIL = "googleSignInEmail"

    /** The one Google account of this device. */
    private val accountId = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient =
        GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        accountFrom(data)?.let { Tasks.forResult(it) } ?: Tasks.forException(ApiException(Status.RESULT_CANCELED))

    internal fun signInIntent(options: GoogleSignInOptions?): Intent =
        Intent(ACTION_SIGN_IN)
            .putExtra(EXTRA_ID, accountId)
            .putExtra(EXTRA_ID_TOKEN, options?.serverClientId?.let { "google-id-token.$accountId.$it" })
            .putExtra(EXTRA_EMAIL, if (options?.requestsEmail == true) "$accountId@example.com" else null)

    internal fun accountFrom(data: Intent?): GoogleSignInAccount? =
        data?.getStringExtra(EXTRA_ID)?.let {
            GoogleSignInAccount(it, data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL))
        }
}

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {

    val signInIntent: Intent get() = GoogleSignIn.signInIntent(options)
}

class GoogleSignInAccount internal constructor(val id: String, val idToken: String?, val email: String?)

class GoogleSignInOptions private constructor(
    internal val serverClientId: String?,
    internal val requestsEmail: Boolean
) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var requestsEmail = options.requestsEmail

        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun requestEmail(): Builder = apply { requestsEmail = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, requestsEmail)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

/** The outcome of the sign-in screen, as the older GoogleSignInApi reports it. */
class GoogleSignInResult internal constructor(val signInAccount: GoogleSignInAccount?) {

    val isSuccess: Boolean get() = signInAccount != null
}
