package com.evtetra.tunemoji.model

/**
 * Singleton LoginDestination built with its flag set to false.
 */
object CloseLoginDestination: LoginDestination(false)
