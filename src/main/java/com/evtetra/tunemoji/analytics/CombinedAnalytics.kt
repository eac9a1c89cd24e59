package com.evtetra.tunemoji.analytics

/**
 * Backends are called in the order passed to the constructor.
 */
class CombinedAnalytics(vararg analytics: Analytics): Analytics {
    private val analytics = analytics.toList()
    override fun identify(userId: String) {
        // Each backend has its own try, so an Exception from one backend is swallowed and the
        // backends after it are still called.
        this.analytics.forEach {
            try {
                it.identify(userId)
            } catch (ignored: java.lang.Exception) {}
        }
    }

    override fun setAttributes(attributes: AnalyticsAttributes) {
        this.analytics.forEach {
            try {
                it.setAttributes(attributes)
            } catch (ignored: java.lang.Exception) {}
        }
    }

    override fun sendNonFatalError(throwable: Throwable) {
        this.analytics.forEach {
            try {
                it.sendNonFatalError(throwable)
            } catch (ignored: java.lang.Exception) {}
        }
    }

    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        this.analytics.forEach {
            try {
                it.sendEvent(analyticsEvent)
            } catch (ignored: java.lang.Exception) {}
        }
    }
}
