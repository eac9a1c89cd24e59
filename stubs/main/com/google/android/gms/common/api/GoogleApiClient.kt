// Stand-in for GoogleApiClient and Api (com.google.android.gms:play-services-base), written from
// the app's calls. There is no Play services process to connect to: the client is always
// connected and only carries the options of the APIs added to it.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class GoogleApiClient private constructor(private val options: Map<Api<*>, Any?>) {

    interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    @Suppress("UNCHECKED_CAST")
    fun <O> getOptions(api: Api<O>): O? = options[api] as O?

    class Builder(context: Context) {
        private val options = mutableMapOf<Api<*>, Any?>()

        /** The connection never fails here, so the listener is never called. */
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener): Builder = this

        fun <O> addApi(api: Api<O>, options: O): Builder = apply { this.options[api] = options }

        fun build(): GoogleApiClient = GoogleApiClient(options.toMap())
    }
}

/** A Play services API, named, with options of type O. */
class Api<O>(val name: String)
