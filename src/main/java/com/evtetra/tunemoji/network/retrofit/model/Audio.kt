/*
 * Gson model pairing an audio URL with its clip id.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class Audio(val url: String, val clip_id: String)
