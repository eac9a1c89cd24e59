/*
 * Singleton login destination that passes true to the LoginDestination constructor.
 */
package com.evtetra.tunemoji.model

object BackLoginDestination : LoginDestination(true)
