/*
 * Debug-logging contract, implemented by AndroidLogger, which writes to logcat, and NoLogger.
 */
package com.evtetra.tunemoji

interface Logger {
    fun logDebug(message: String)
}
