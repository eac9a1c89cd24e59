/*
 * Wraps a single url string, matching Video field for field as a separate type.
 */
package com.evtetra.tunemoji.network.api.models

data class VideoBody(val url: String)
