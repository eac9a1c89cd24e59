/*
 * Turns a Media that is a UriMedia into a byte stream from a blocking OkHttp request, or into a
 * file name derived from its uri.
 */
package com.evtetra.tunemoji.extension

import com.evtetra.tunemoji.data.network.provideOkHttpClient
import com.evtetra.tunemoji.model.Media
import com.evtetra.tunemoji.model.UriMedia
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import okhttp3.Request

@Throws(IOException::class)
fun Media.getInputStream(): InputStream {
  // Any other kind of Media fails here with a ClassCastException.
  this as UriMedia

  val request = Request.Builder()
    .url(uri)
    .build()

  val response = provideOkHttpClient()
    .newCall(request)
    .execute()
  // On a failure code the body is closed before throwing; on success the caller owns the returned
  // stream.
  if (!response.isSuccessful) {
    response.body()?.close()
    throw IOException("Unexpected response code ${response.code()}")
  }
  return response.body()!!
    .byteStream()
}

fun Media.getFileName(): String {
  if (this !is UriMedia) {
    throw IllegalArgumentException("Cannot create file name from $this")
  }

  // The name is a hash of the uri bytes, so the same uri always gives the same name.
  return UUID.nameUUIDFromBytes(uri!!.toByteArray()).toString()
}
