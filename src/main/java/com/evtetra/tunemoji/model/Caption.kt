/*
 * Serializable wrapper around caption text; two captions are equal when texts match.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Caption(val text: String) : Serializable
