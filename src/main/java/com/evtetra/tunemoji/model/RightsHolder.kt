/*
 * Serializable holder name; as a data class, equality and hashing use only the name.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class RightsHolder(val name: String) : Serializable
