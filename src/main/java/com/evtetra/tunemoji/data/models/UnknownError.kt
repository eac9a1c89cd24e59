/*
 * Error subtype that carries just the throwable and no other context about the failure.
 */
package com.evtetra.tunemoji.data.models

data class UnknownError(override val throwable: Throwable) : Error()
