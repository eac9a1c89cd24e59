/*
 * Serializable wrapper that holds a phone number as a plain string.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class Phone(
    val number: String
) : Serializable
