/*
 * Serializable offset-and-limit pair that describes which slice of results to ask for.
 */
package com.evtetra.tunemoji.model

import java.io.Serializable

data class PageRequest(
    val offset: Int,
    val limit: Int
) : Serializable
