/*
 * Serializable sealed base type with no members of its own.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

sealed class RateApp : Serializable
