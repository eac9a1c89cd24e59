package com.evtetra.tunemoji.network.api.models

/**
 * Model class used to parse the REST API response
 */
data class Attributions(
    val songs: List<Song>
)
