/*
 * Makes sure each outgoing request URL carries a client_id query parameter, adding the configured
 * value only when that parameter is absent.
 */
package com.evtetra.tunemoji.network

import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor(private val clientId: String): Interceptor {

    private val CLIENT_ID_PARAMETER_NAME = "client_id"

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // An existing client_id is kept as it is, even if its value differs from clientId, so a
        // caller can override it per request.
        val url = if (request.url().queryParameterNames().contains(CLIENT_ID_PARAMETER_NAME))
                request.url()
            else
                request.url()
                        .newBuilder()
                        .addQueryParameter(CLIENT_ID_PARAMETER_NAME, clientId)
                        .build()

        // The request is rebuilt even when the URL is unchanged, so only the URL can differ from
        // the original.
        request = request.newBuilder()
                .url(url)
                .build()

        return chain.proceed(request)
    }
}
