/*
 * Error subtype whose throwable is non-null, unlike the base's nullable property.
 */
package com.evtetra.tunemoji.data.models

data class LoginError(override val throwable: Throwable) : Error()
