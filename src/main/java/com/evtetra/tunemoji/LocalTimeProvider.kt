/*
 * Supplies the current local time; by default each read returns a new Date.
 */
package com.evtetra.tunemoji

import java.util.Date

interface LocalTimeProvider {
    val localTime: Date get() = Date()
}
