/*
 * Holds one url string in an immutable data class, the same shape as VideoBody.
 */
package com.evtetra.tunemoji.network.api.models

data class Video(val url: String)
