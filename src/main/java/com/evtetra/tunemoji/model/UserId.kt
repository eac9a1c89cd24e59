/*
 * Wraps a string identifier in a value type that compares by content and supports Java
 * serialization.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class UserId(val id: String) : Serializable
