/*
 * Assembles a Retrofit instance for one base URL, with Gson parsing and call adapters for both
 * RxJava 2 and coroutine return types. withOkHttpClient may be called first, and build then
 * creates the instance.
 */
package com.evtetra.tunemoji.network.retrofit

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuilder(private val baseUrl: String) {

    private var okHttpClient: OkHttpClient? = null

    fun withOkHttpClient(okHttpClient: OkHttpClient): RetrofitBuilder {
        this.okHttpClient = okHttpClient
        return this
    }

    fun build(): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())

        // Without a client, Retrofit makes its own default OkHttpClient. A later withOkHttpClient
        // call replaces an earlier one.
        okHttpClient?.let { client ->
            builder.client(client)
        }

        return builder.build()
    }
}
