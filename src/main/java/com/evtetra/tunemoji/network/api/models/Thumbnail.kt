/*
 * Holds one url string in an immutable data class with no behaviour.
 */
package com.evtetra.tunemoji.network.api.models

data class Thumbnail(val url: String)
