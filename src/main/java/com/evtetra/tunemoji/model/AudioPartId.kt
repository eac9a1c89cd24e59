/*
 * Serializable wrapper that compares audio part ids by their string.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class AudioPartId(
    val id: String) : Serializable
