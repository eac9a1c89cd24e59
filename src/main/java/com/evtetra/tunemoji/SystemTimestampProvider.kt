/*
 * Supplies the wall-clock time in milliseconds since the epoch from System.currentTimeMillis.
 */
package com.evtetra.tunemoji

class SystemTimestampProvider : TimestampProvider {

    override fun getCurrentTimestamp() = System.currentTimeMillis()

}
