// Stand-in for the Auth entry point of Google Sign-In (com.google.android.gms:play-services-auth),
// written from the app's calls (the older GoogleApiClient way). See GoogleSignIn for how the
// sign-in intent carries its account.
package com.google.android.gms.auth.api

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

object Auth {

    @JvmField
    val GOOGLE_SIGN_IN_API: Api<GoogleSignInOptions> = Api("Auth.GOOGLE_SIGN_IN_API")

    @JvmField
    val GoogleSignInApi: GoogleSignInApi = object : GoogleSignInApi {
        override fun getSignInIntent(client: GoogleApiClient): Intent =
            GoogleSignIn.signInIntent(client.getOptions(GOOGLE_SIGN_IN_API))

        override fun getSignInResultFromIntent(data: Intent?): GoogleSignInResult? =
            data?.let { GoogleSignInResult(GoogleSignIn.accountFrom(it)) }
    }
}

interface GoogleSignInApi {
    fun getSignInIntent(client: GoogleApiClient): Intent
    fun getSignInResultFromIntent(data: Intent?): GoogleSignInResult?
}
