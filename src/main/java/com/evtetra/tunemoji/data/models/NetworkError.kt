/*
 * Error subtype that always holds a non-null Throwable as its cause.
 */
package com.evtetra.tunemoji.data.models

data class NetworkError(override val throwable: Throwable) : Error()
