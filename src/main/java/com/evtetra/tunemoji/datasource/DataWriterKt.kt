/*
 * Wraps a DataWriter as a plain function that forwards each value to write.
 */
@file:JvmName("DataWriterKt")

package com.evtetra.tunemoji.datasource

fun <DATA> DataWriter<in DATA>.writeFunction(): (DATA) -> Unit = {
    write(it)
}
