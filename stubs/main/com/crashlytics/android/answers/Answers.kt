// Stand-in for Answers (com.crashlytics.sdk.android:answers, part of the Crashlytics kit), written
// from the app's calls: it records the custom events it is given, so a test can read them.
package com.crashlytics.android.answers

import com.crashlytics.android.Crashlytics
import java.util.concurrent.CopyOnWriteArrayList

class Answers {

    /** Every custom event logged, oldest first. */
    val customEvents: MutableList<CustomEvent> = CopyOnWriteArrayList()

    fun logCustom(event: CustomEvent) {
        customEvents += event
    }

    companion object {
        @JvmStatic
        fun getInstance(): Answers = Crashlytics.getInstance().answers
    }
}

class CustomEvent(val eventName: String) {

    val customAttributes: MutableMap<String, String> = LinkedHashMap()

    fun putCustomAttribute(key: String, value: String): CustomEvent = apply { customAttributes[key] = value }
}
