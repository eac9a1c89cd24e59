/*
 * Pairs a liked clip's id with a local time string.
 */
package com.evtetra.tunemoji.network.api.models

data class ClipLiked(val clipId: String, val localTime: String)
