/*
 * Gson model holding a caption's text.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class Caption(val text: String)
