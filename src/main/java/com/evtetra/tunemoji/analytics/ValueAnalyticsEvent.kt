/*
 * An analytics event that additionally carries an integer value.
 */
package com.evtetra.tunemoji.analytics

interface ValueAnalyticsEvent : AnalyticsEvent {
    val value: Int
}
