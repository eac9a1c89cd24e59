/*
 * Declares a sink that accepts values of one type and returns nothing.
 */
package com.evtetra.tunemoji.datasource

interface DataWriter<INPUT> {
    fun write(data: INPUT)
}
