/*
 * A stateless singleton WorkState, shared by every reference to Running.
 */
package com.evtetra.tunemoji.model

object Running : WorkState()
