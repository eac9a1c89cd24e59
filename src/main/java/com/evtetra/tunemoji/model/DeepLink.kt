/*
 * Serializable wrapper around one link string, compared by value as a data class.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class DeepLink(val link: String) : Serializable
