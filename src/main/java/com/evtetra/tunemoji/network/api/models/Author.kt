/*
 * Holds only an author's id string from the network API.
 */
package com.evtetra.tunemoji.network.api.models

data class Author(
    val id: String
)
