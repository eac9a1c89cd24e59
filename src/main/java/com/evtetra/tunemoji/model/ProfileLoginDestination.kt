package com.evtetra.tunemoji.model

/**
 * A single shared LoginDestination instance, always constructed with the argument true.
 */
object ProfileLoginDestination : LoginDestination(true)
