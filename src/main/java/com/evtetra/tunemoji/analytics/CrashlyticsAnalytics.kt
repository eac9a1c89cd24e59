/*
 * Analytics backend that passes user identity and non-fatal errors to Crashlytics and custom
 * events to Answers, while ignoring attribute updates.
 */
package com.evtetra.tunemoji.analytics

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

class CrashlyticsAnalytics: Analytics {
    override fun identify(userId: String) {
        Crashlytics.setUserIdentifier(userId)
    }

    override fun sendNonFatalError(throwable: Throwable) {
        // The error is also written to the Android log before it is reported.
        Log.e("NonFatalError", "Logging non fatal error", throwable)
        Crashlytics.logException(throwable)
    }

    override fun sendEvent(analyticsEvent: AnalyticsEvent) {
        val eventBuilder = Answers.getInstance()
        val customEvent = CustomEvent(analyticsEvent.name)
        // Each attribute value is turned into text with toString before it is put on the custom
        // event.
        analyticsEvent.attributes.forEach { customEvent.putCustomAttribute(it.key, it.value.toString()) }
        eventBuilder.logCustom(customEvent)
    }

    override fun setAttributes(attributes: AnalyticsAttributes) {
        // Attribute updates are not forwarded anywhere by this backend.
        return
    }
}
