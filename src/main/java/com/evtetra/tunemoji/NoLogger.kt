/*
 * Logger that discards every message; AppModule registers it as the Logger.
 */
package com.evtetra.tunemoji

class NoLogger : Logger {

    override fun logDebug(message: String) {}
}
