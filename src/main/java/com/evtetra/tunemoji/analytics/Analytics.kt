/*
 * Analytics sink contract: identifying users, sending events, setting user attributes and
 * reporting non-fatal errors.
 */
package com.evtetra.tunemoji.analytics

interface Analytics {
    fun identify(userId: String)
    
    fun sendEvent(analyticsEvent: AnalyticsEvent)
    
    fun setAttributes(attributes: AnalyticsAttributes)
    
    fun sendNonFatalError(throwable: Throwable)
}
