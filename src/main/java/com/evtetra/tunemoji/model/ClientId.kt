/*
 * Serializable wrapper around a client identifier string, compared by its content.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class ClientId(val id: String) : Serializable
