/*
 * Serializable wrapper giving supported-user ids their own type, distinct from plain strings.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class SupportedUserId(val id: String) : Serializable
