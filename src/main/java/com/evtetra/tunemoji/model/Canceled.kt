/*
 * Singleton WorkState marking work as canceled, matched by identity or type.
 */
package com.evtetra.tunemoji.model

object Canceled : WorkState()
