/*
 * Adds the application id and API key headers to every request passing through this OkHttp
 * interceptor, using values fixed at construction.
 */
package com.evtetra.tunemoji.network

import okhttp3.Interceptor
import okhttp3.Response

class AlgoliaInterceptor(private val appId: String,
                         private val apiKey: String): Interceptor {

    private val APPLICATION_ID_PARAMETER_NAME = "X-Algolia-Application-Id"
    private val API_KEY_PARAMETER_NAME = "X-Algolia-API-Key"

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a request already carrying these headers ends
        // up with duplicates.
        return chain.proceed(chain.request()
                .newBuilder()
                .addHeader(APPLICATION_ID_PARAMETER_NAME, appId)
                .addHeader(API_KEY_PARAMETER_NAME, apiKey)
                .build())
    }
}
