/*
 * Parses UTC timestamps ending in a literal Z into Date objects, using one formatter shared by all
 * callers.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TuneMojiDateParser {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

    init {
        // The quoted 'Z' is literal text rather than a zone pattern, so without GMT here times
        // would be read in the device's zone.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
    }

    fun parse(date: String): Date {
        // SimpleDateFormat is not thread-safe, so every parse locks the shared instance.
        return synchronized(dateFormat) { dateFormat.parse(date) }
    }
}
