package com.evtetra.tunemoji.analytics

/**
 * Backends are called in the order passed to the constructor.
 */
class CombinedAnalytics(vararg analytics: Analytics): Analytics {
    private val analytics = analytics.toList()
    override fun identify(userId: String) {
        // One try wraps the whole loop, so an Exception from one backend is swallowed and the
        // backends after it are skipped.
        try {
            this.analytics.forEach { it.identify(userId) }
        } catch (ignored: java.lang.Exception) {}
    }

    override fun setAttributes(attributes: AnalyticsAttributes) {
        try {
            this.analytics.forEach { it.setAttributes(attributes) }
        } catch (ignored: java.lang.Exception) {}
    }

    override fun sendNonFatalError(throwable: Throwable) {
        try {
            this.analytics.forEach { it.sendNonFatalError(throwable) }
        } catch (ignored: java.lang.Exception) {}
    }

    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        try {
            this.analytics.forEach { it.sendEvent(analyticsEvent) }
        } catch (ignored: java.lang.Exception) {}
    }
}
