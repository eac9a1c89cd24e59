package com.evtetra.tunemoji.network

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

class VideoInputStreamFactory internal constructor(
    private val okHttpClient: OkHttpClient
) {
    /**
     * Gets an input stream containing the video content for the given URL.
     * The caller is responsible for closing the returned InputStream, which
     * belongs to an OkHttp response body.
     */
    @Throws(IOException::class)
    fun getInputStream(url: String): InputStream {
        val request = Request.Builder()
            .url(url)
            .build()
        // execute() blocks the calling thread until headers arrive. body()!! throws if the
        // response has no body.
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Unexpected HTTP status " + response.code())
        }
        return response.body()!!.byteStream()
    }
}
