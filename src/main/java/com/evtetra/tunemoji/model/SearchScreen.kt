/*
 * A stateless singleton Screen, so all references share one instance.
 */
package com.evtetra.tunemoji.model

object SearchScreen : Screen()
