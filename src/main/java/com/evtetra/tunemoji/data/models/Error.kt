/*
 * Sealed error base with an optional cause; toError wraps any Throwable as UnknownError.
 */
package com.evtetra.tunemoji.data.models

sealed class Error {

    abstract val throwable: Throwable?
}

fun Throwable.toError(): UnknownError = UnknownError(this)
