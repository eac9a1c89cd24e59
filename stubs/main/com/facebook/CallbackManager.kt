// Stand-in for the Facebook SDK core callback types (com.facebook.android:facebook-core), written
// from the app's calls: CallbackManager, FacebookCallback, FacebookException, AccessToken and the
// GraphRequest callback that AppEventsLogger answers through.
package com.facebook

import android.content.Intent

/** Passes activity results on to the SDK flow that started the activity (by request code). */
interface CallbackManager {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

internal class CallbackManagerImpl : CallbackManager {

    private val handlers = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    fun register(requestCode: Int, handler: (resultCode: Int, data: Intent?) -> Unit) {
        handlers[requestCode] = handler
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = handlers[requestCode] ?: return false
        handler(resultCode, data)
        return true
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException(message: String?) : RuntimeException(message)

class AccessToken(val token: String, val userId: String, val permissions: Set<String>)

class GraphRequest private constructor() {

    fun interface Callback {
        fun onCompleted(response: GraphResponse)
    }
}

class GraphResponse internal constructor()
