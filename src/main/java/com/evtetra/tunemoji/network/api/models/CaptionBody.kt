/*
 * Request body carrying a single caption text string.
 */
package com.evtetra.tunemoji.network.api.models

data class CaptionBody(
        val text: String,
)
