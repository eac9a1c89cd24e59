package com.evtetra.tunemoji.network.retrofit.model

/**
 * GSON model.
 */
data class GsonClipAssetUrl(
    val url: String?
)
