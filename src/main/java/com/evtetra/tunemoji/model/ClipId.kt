/*
 * Serializable wrapper around a clip identifier string, compared by its content.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class ClipId(val id: String) : Serializable
