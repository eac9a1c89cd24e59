package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * Serializable wrapper that gives contact ids their own type.
 */
data class ContactId(val id: String): Serializable
