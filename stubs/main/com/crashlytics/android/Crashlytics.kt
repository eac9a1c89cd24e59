// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, the Fabric kit), written from
// the app's calls: it records what it is given, so a test can read it.
package com.crashlytics.android

import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.Kit
import java.util.concurrent.CopyOnWriteArrayList

/** The Crashlytics kit bundles the crash reporter (core) and Answers. */
class Crashlytics : Kit() {

    val core = CrashlyticsCore()

    val answers = Answers()

    companion object {
        @JvmStatic
        fun getInstance(): Crashlytics = Fabric.getKit(Crashlytics::class.java)

        @JvmStatic
        fun logException(throwable: Throwable) = getInstance().core.logException(throwable)

        @JvmStatic
        fun setUserIdentifier(identifier: String) = getInstance().core.setUserIdentifier(identifier)
    }
}

class CrashlyticsCore {

    /** Every non-fatal exception logged, oldest first. */
    val loggedExceptions: MutableList<Throwable> = CopyOnWriteArrayList()

    @Volatile
    var userIdentifier: String? = null
        private set

    fun logException(throwable: Throwable) {
        loggedExceptions += throwable
    }

    fun setUserIdentifier(identifier: String) {
        userIdentifier = identifier
    }
}
