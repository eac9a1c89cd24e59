/*
 * Single-method abstraction that returns the current timestamp as a Long, leaving the choice of
 * clock to implementations.
 */
package com.evtetra.tunemoji

interface TimestampProvider {
    fun getCurrentTimestamp(): Long
}
