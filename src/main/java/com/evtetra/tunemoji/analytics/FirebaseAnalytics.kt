/*
 * Sends analytics calls to Firebase Analytics through the instance for the given Context. identify
 * sets the user ID, and setAttributes sets one user property per entry. sendEvent logs the event
 * name with a Bundle that bundle() builds.
 */
package com.evtetra.tunemoji.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics(context: Context) : Analytics {

  private val firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)

  override fun identify(userId: String) {
    firebaseAnalytics.setUserId(userId)
  }

  override fun setAttributes(attributes: AnalyticsAttributes) {
    for ((key, value) in attributes.toMap()) {
      firebaseAnalytics.setUserProperty(key, value)
    }
  }

  override fun sendEvent(analyticsEvent: AnalyticsEvent) {
    firebaseAnalytics.logEvent(analyticsEvent.name, bundle(analyticsEvent))
  }

  private fun bundle(event: AnalyticsEvent): Bundle {
    return Bundle().apply {
      for ((key, value) in event.attributes) {
        // Values are stringified, so a number such as 3 is sent as "3".
        putString(key, value.toString())
      }
      // The value is put after the attributes, so an attribute also named value is overwritten by
      // this integer.
      if (event is ValueAnalyticsEvent) {
        putInt("value", event.value)
      }
    }
  }

  override fun sendNonFatalError(throwable: Throwable) {
    // not implemented
  }
}
