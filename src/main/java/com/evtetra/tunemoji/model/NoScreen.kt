/*
 * Singleton Screen with no state, so all references share one instance.
 */
package com.evtetra.tunemoji.model

object NoScreen : Screen()
