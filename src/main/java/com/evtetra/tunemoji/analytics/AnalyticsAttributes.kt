/*
 * Serializable user-wide attributes, where toMap renders the bucket as a string-valued map.
 */
package com.evtetra.tunemoji.analytics

import java.io.Serializable

data class AnalyticsAttributes(val bucket: Int) : Serializable {
    fun toMap(): Map<String, String> = mapOf(("bucket" to bucket.toString()))
}
