/*
 * Singleton WorkState marking work as blocked, matched by identity or type.
 */
package com.evtetra.tunemoji.model

object Blocked : WorkState()
