/*
 * Declares a single refresh trigger that takes no input and returns nothing.
 */
package com.evtetra.tunemoji.datasource

interface DataRefresher {
    fun refresh()
}
