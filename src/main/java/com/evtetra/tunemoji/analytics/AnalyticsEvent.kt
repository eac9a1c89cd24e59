/*
 * A named analytics event whose attribute values may be of any type.
 */
package com.evtetra.tunemoji.analytics

interface AnalyticsEvent {
    val name: String
    val attributes: Map<String, Any>
}
