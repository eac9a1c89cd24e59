/*
 * Holds a song title and its artists as one plain string each.
 */
package com.evtetra.tunemoji.network.api.models

data class Song(
    val title: String,
    val artists: String
)
