/*
 * Wraps a single integer value in a serializable data class.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Position(val value: Int) : Serializable
