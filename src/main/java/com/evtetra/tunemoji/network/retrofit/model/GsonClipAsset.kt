package com.evtetra.tunemoji.network.retrofit.model

/**
 * GSON model.
 */
data class GsonClipAsset(
    val width: Int?,
    val height: Int?,
    val video: GsonClipAssetUrl?,
    val image: GsonClipAssetUrl?,
    val gif: GsonClipAssetUrl?
)
