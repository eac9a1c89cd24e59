/*
 * Sends analytics calls to the Facebook App Events SDK through one AppEventsLogger built from the
 * given Context. Events and user attributes are each copied into a Bundle of strings.
 * setAttributes first logs the attributes as a config event and then pushes the same Bundle as
 * user properties.
 */
package com.evtetra.tunemoji.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

class FacebookAnalytics(context: Context) : Analytics {

  private val appEventsLogger = AppEventsLogger.newLogger(context)

  override fun identify(userId: String) {
    AppEventsLogger.setUserID(userId)
  }

  override fun setAttributes(attributes: com.evtetra.tunemoji.analytics.AnalyticsAttributes) {

    val bundle = Bundle().apply {
      for ((key, value) in attributes.toMap()) {
        putString(key, value)
      }
    }
    appEventsLogger.logEvent(CONFIG, bundle)
    // The completion callback is empty, so the outcome of the update is ignored.
    AppEventsLogger.updateUserProperties(bundle) { }
  }

  override fun sendEvent(analyticsEvent: AnalyticsEvent) {
    val bundle = Bundle().apply {
      for ((key, value) in analyticsEvent.attributes) {
        // Each value is stored as its toString(), so a results count of 3 arrives as "3".
        putString(key, value.toString())
      }
    }
    appEventsLogger.logEvent(analyticsEvent.name, bundle)
  }

  override fun sendNonFatalError(throwable: Throwable) {
    // not implemented
  }

  private val CONFIG = "config"
}
