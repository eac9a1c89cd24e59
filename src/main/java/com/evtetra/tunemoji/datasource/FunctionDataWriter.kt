/*
 * Implements DataWriter by passing each written value to the supplied lambda.
 */
package com.evtetra.tunemoji.datasource

class FunctionDataWriter<DATA>(private val writeData: (DATA) -> Unit) : DataWriter<DATA> {
    override fun write(data: DATA) = writeData(data)
}
