// Stand-in for Facebook Login (com.facebook.android:facebook-login), written from the app's calls.
// Sign-in is a plain local stand-in: the device has one made-up Facebook account.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import java.util.UUID

/**
 * The login intent already carries the account's made-up access token and the granted
 * permissions: whoever hosts the login screen (a test, in practice) returns that same intent with
 * RESULT_OK, and the callback registered for the CallbackManager gets onSuccess. RESULT_CANCELED
 * gives onCancel; any other result, or one without a token, gives onError.
 */
class LoginManager private constructor() {

    private val userId = UUID.randomUUID().toString().replace("-", "")
    private val accessToken = "fb-access-token-$userId"

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).register(LOGIN_REQUEST_CODE) { resultCode, data ->
            val token = data?.getStringExtra(EXTRA_TOKEN)
            when {
                resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
                resultCode == Activity.RESULT_OK && token != null -> callback.onSuccess(
                    LoginResult(
                        AccessToken(
                            token,
                            data.getStringExtra(EXTRA_USER_ID).orEmpty(),
                            data.getStringArrayListExtra(EXTRA_PERMISSIONS).orEmpty().toSet()
                        )
                    )
                )
                else -> callback.onError(FacebookException("Facebook login failed."))
            }
        }
    }

    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>) {
        fragment.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE)
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        activity.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE)
    }

    private fun loginIntent(permissions: Collection<String>) =
        Intent(ACTION_LOGIN)
            .putExtra(EXTRA_TOKEN, accessToken)
            .putExtra(EXTRA_USER_ID, userId)
            .putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions))

    companion object {
        /** Below 0x10000, as a request code started from a Fragment must be. */
        private const val LOGIN_REQUEST_CODE = 0xFACE
        private const val ACTION_LOGIN = "com.facebook.LOGIN"
        private const val EXTRA_TOKEN = "facebookAccessToken"
        private const val EXTRA_USER_ID = "facebookUserId"
        private const val EXTRA_PERMISSIONS = "facebookPermissions"

        private val manager = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = manager
    }
}

class LoginResult(val accessToken: AccessToken)
