/*
 * Writes debug messages to Android's log under the fixed tag AndroidLogger.
 */
package com.evtetra.tunemoji

import android.util.Log

class AndroidLogger : Logger {

    override fun logDebug(message: String) {
        Log.d("AndroidLogger", message)
    }
}
